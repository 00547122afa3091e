/*
 * Loads the stored URL into the component's WebView when run; like other WebView calls, it belongs
 * on the UI thread.
 */
package com.solsatra.android.GloftANPH;

class PopUpsLoadUrlTask implements Runnable
{
    PopUpsLoadUrlTask(PopUpsViewComponent component, String url)
    {
        this.component  = component;
        this.url        = url;
    }

    public void run()
    {
        component.webView.loadUrl(url);
    }

    final PopUpsViewComponent component;
    final String url;
}
