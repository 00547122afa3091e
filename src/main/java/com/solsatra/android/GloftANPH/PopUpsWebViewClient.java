/*
 * WebView client for the pop-up that forwards URL overrides, page start, page finish and load
 * errors to the owning component, passing itself along with the arguments. It also hides the
 * pop-up when the render process dies.
 */
package com.solsatra.android.GloftANPH;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopUpsWebViewClient extends WebViewClient 
{
    PopUpsWebViewClient(PopUpsViewComponent component)
    {
        this.component = component;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        // The component's answer decides the load: true keeps WebView from loading the URL itself,
        // and false lets the load proceed.
        return component.shouldOverrideUrl(this, webView, url);
    }

    public void onPageFinished(WebView webView, String pageUrl)
    {
        component.onPageFinished(this, webView, pageUrl);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) 
    {
        component.onPageStarted(this, view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
    {
        component.onPageError(this, view, errorCode, description, failingUrl);
    }

    /**
     * Returning true tells the system the app handled the lost renderer, so the process is not
     * killed: the pop-up hides and native code receives the Crash: marker as an asset event.
     */
    @TargetApi (Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
        super.onRenderProcessGone(view, detail);
        final String assetErrorString = "Crash:";
        component.hideComponent();
        PopUpsBridgeClass.OnAssetTracking(assetErrorString);
        return true;
    }

    /**
     * Passes the error to the base class, whose default cancels the load on any certificate error.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // default handling
        super.onReceivedSslError(view, handler, error);
    }

    final PopUpsViewComponent component;

    public boolean pageFinished = false;
    public boolean sslBlocked   = false;
}
