/*
 * Runs a script in the component's WebView and routes the result back through
 * PopUpsJavascriptCallback. The callback carries callbackId, so the reply can be matched to its
 * request.
 */
package com.solsatra.android.GloftANPH;

class PopUpsJavascriptTask implements Runnable
{
    PopUpsJavascriptTask(PopUpsViewComponent component, String javascript, long callbackData)
    {
        this.component  = component;
        this.script     = javascript;
        this.callbackId = callbackData;
    }

    public void run()
    {
        component.webView.evaluateJavascript(script, new PopUpsJavascriptCallback(this));
    }

    final PopUpsViewComponent component;
    final String script;
    final long callbackId;
}
