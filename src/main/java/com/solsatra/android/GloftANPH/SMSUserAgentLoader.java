/*
 * Creates the shared WebView once if needed and copies its default user-agent string into
 * SMSDevice.userAgent; WebView use requires the UI thread.
 */
package com.solsatra.android.GloftANPH;

import android.webkit.WebView;

class SMSUserAgentLoader implements Runnable
{
    SMSUserAgentLoader(SMSDevice device)
    {
        this.device = device;
    }

    public void run()
    {
        if (null == SMSDevice.webView)
            { SMSDevice.webView = new WebView(SMSUtils.getContext()); }

        SMSDevice.userAgent = SMSDevice.webView.getSettings().getUserAgentString();
    }

    final SMSDevice device;
}
