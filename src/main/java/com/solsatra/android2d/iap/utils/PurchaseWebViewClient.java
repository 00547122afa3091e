/*
 * Drives the purchase web page inside the host view. Page start and finish toggle the host's
 * pageLoading flag and a progress dialog. A load error records a result on IAPLib and closes the
 * host. For one billing type, sms: links are intercepted instead of loaded. The link is split into
 * a number and a body stored on the host, then sent through the host at once, or after a SEND_SMS
 * permission request on API 23 and later.
 */
package com.solsatra.android2d.iap.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android2d.iap.IAPLib;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class PurchaseWebViewClient extends WebViewClient {
   ProgressDialog progressDialog = null;
   MyWebView webView = null;
   final MyWebView host;

   public PurchaseWebViewClient(MyWebView host, MyWebView webView) {
      this.host = host;
      this.webView = webView;
   }

   @Override
   public void onLoadResource(WebView view, String url) {
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      this.host.pageLoading = false;

      try {
         // When no dialog exists, a new one is created but not shown, and onPageStarted reuses it;
         // when one exists, it is dismissed and the field cleared.
         if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.host);
         } else {
            this.progressDialog.dismiss();
            this.progressDialog = null;
         }

         this.webView.onPageLoaded();
      } catch (Exception e) {
      }

   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      this.host.pageLoading = true;
      if (this.progressDialog == null) {
         this.progressDialog = new ProgressDialog(this.host);
      }

      // Style 0 is ProgressDialog's spinner style.
      this.progressDialog.setProgressStyle(0);
      this.progressDialog.setMessage(SUtils.getLocalizedString(2131230799));

      try {
         this.progressDialog.show();
      } catch (Exception e) {
      }

   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      // Result code 3 and error -1 are recorded on IAPLib before the host closes, so a load error
      // still ends the flow with a result set.
      IAPLib.setResult(3);
      IAPLib.setError(-1);
      this.host.closeView();
   }

   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean handled = true;
      // Returning true stops the WebView from loading the sms: URL itself; any other URL or
      // billing type returns false and loads normally.
      if (MyWebView.billing.getType().equals(SUtils.getStringRS(2131232072)) && url != null && url.startsWith("sms:")) {
         int numberStart = url.indexOf("sms:");
         int bodyStart = url.indexOf("?body=");
         // For sms:12345?body=PAY%20X the number is the text between the 4-character prefix and
         // ?body=, here 12345, and the body is everything after the 6-character ?body=, here
         // PAY%20X, decoded below to PAY X.
         this.host.smsNumber = url.substring(numberStart + 4, bodyStart);
         this.host.smsBody = url.substring(bodyStart + 6);

         try {
            this.host.smsBody = URLDecoder.decode(this.host.smsBody, "utf-8");
         } catch (UnsupportedEncodingException e) {
         }

         // Above API 22 permissions are granted at runtime: without SEND_SMS it only requests it
         // with request code 0, so no SMS is sent here and the host stays open.
         if (Build.VERSION.SDK_INT > 22) {
            if (this.webView.checkSelfPermission("android.permission.SEND_SMS") != 0) {
               this.webView.requestPermissions(new String[]{"android.permission.SEND_SMS"}, 0);
            } else {
               this.host.sendSms();
               this.host.closeView();
            }
         } else {
            this.host.sendSms();
            this.host.closeView();
         }
      } else {
         handled = false;
      }

      return handled;
   }
}
