/*
 * Receives the result of a script run by PopUpsJavascriptTask and hands it to the bridge, together
 * with that task's callback id.
 */
package com.solsatra.android.GloftANPH;

import android.webkit.ValueCallback;

class PopUpsJavascriptCallback implements ValueCallback
{
    PopUpsJavascriptCallback(PopUpsJavascriptTask task)
    {
        this.task = task;
    }

    public void deliverResult(String result) 
    {
        PopUpsBridgeClass.OnJavaScriptEvaluation(result, task.callbackId);
    }

    public void onReceiveValue(Object value) 
    {
        // The raw ValueCallback gives an Object; the cast relies on evaluateJavascript delivering
        // a String.
        deliverResult((String)value);
    }

    final PopUpsJavascriptTask task;
}
