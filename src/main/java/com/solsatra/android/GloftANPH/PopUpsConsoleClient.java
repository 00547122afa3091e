/*
 * Sends every console message from the page to the pop-ups bridge log, with its line number
 * appended.
 */
package com.solsatra.android.GloftANPH;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class PopUpsConsoleClient extends WebChromeClient 
{
    PopUpsConsoleClient(PopUpsViewComponent component)
    {
        this.component = component;
    }

    public boolean onConsoleMessage(ConsoleMessage input)
    {
        PopUpsBridgeClass.Log( 1,input.message() + " -- From line " + input.lineNumber(), "PopUpsViewComponent.java", 258);
        // Returning true marks the message as handled, so WebView does not log it itself.
        return true; 
    }

    final PopUpsViewComponent component;
}
