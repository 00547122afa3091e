/*
 * Holds the values prepared by startPurchase and, when run, opens the payment web view with demo
 * code, CRM user name, email, md5Key, demo id and serial key appended as query parameters plus
 * "v=1.3", passing the prepared headers. It is handed to runOnUiThread as a Runnable, so run
 * executes on the UI thread rather than as its own thread.
 */
package com.solsatra.android2d.iap.billings.worldpay;

import com.solsatra.android2d.iap.utils.MyWebView;
import com.solsatra.android2d.iap.utils.SUtils;

import java.util.HashMap;

class WorldPayWebViewThread extends Thread
{
    final WorldPayBilling billing;
    final String url;
    final String demoCode;
    final String googleCRMId;
    final String userEmail;
    final String md5Key;
    final String googleId;
    final HashMap headers;

    WorldPayWebViewThread(WorldPayBilling billing, String url, String demoCode, String googleCRMId, String userEmail, String md5Key, String googleId, HashMap headers)
    {
        this.billing = billing;
        this.url = url;
        this.demoCode = demoCode;
        this.googleCRMId = googleCRMId;
        this.userEmail = userEmail;
        this.md5Key = md5Key;
        this.googleId = googleId;
        this.headers = headers;
    }

    @Override
    public void run()
    {
        // The web view gets the static instance set by startPurchase; the billing field stored
        // above is not read here.
        MyWebView.startWebView(WorldPayBilling.instance,
                url +
                "&" + SUtils.getStringRS(2131232141) + "=" + demoCode +
                "&" + SUtils.getStringRS(2131232142) + "=" + googleCRMId +
                "&" + SUtils.getStringRS(2131232131) + "=" + userEmail +
                "&" + SUtils.getStringRS(2131232201) + "=" + md5Key +
                "&" + SUtils.getStringRS(2131232144) + "=" + googleId+
                "&" + SUtils.getStringRS(2131232134) + "=" + SUtils.GetSerialKey() + "&v=1.3",
                headers);
    }

}
