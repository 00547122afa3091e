/*
 * Carries the values built by startPurchase to the UI thread, where run appends login name, user
 * name, billing code, signature, demo code and serial key to the request URL and opens the web
 * view with the extra parameter map.
 */
package com.solsatra.android2d.iap.billings.amazonpay;

import com.solsatra.android2d.iap.utils.MyWebView;
import com.solsatra.android2d.iap.utils.SUtils;

import java.util.HashMap;

class AmazonWebViewThread extends Thread {
    final AmazonPayBilling billing;
    final String requestQuery;
    final String jadProperty;
    final String userName;
    final String productId;
    final String signature;
    final String demoCode;
    final HashMap params;

    AmazonWebViewThread(com.solsatra.android2d.iap.billings.amazonpay.AmazonPayBilling x, String g, String p, String u, String k, String s, String d, HashMap m) {
        this.billing = x;
        this.requestQuery = g;
        this.jadProperty = p;
        this.userName = u;
        this.productId = k;
        this.signature = s;
        this.demoCode = d;
        this.params = m;
    }

    @Override
    public void run() {

        // Passes the static AmazonPayBilling.instance rather than the billing field, so
        // startPurchase must set it first; the values are appended without URL encoding, and the
        // version is fixed at 1.3.
        MyWebView.startWebView(com.solsatra.android2d.iap.billings.amazonpay.AmazonPayBilling.instance, this.requestQuery + "&"
                + SUtils.getStringRS(2131232141) + "=" + this.jadProperty + "&"
                + SUtils.getStringRS(2131232142) + "=" + this.userName + "&"
                + SUtils.getStringRS(2131232131) + "=" + this.productId + "&"
                + SUtils.getStringRS(2131232201) + "=" + this.signature + "&"
                + SUtils.getStringRS(2131232144) + "=" + this.demoCode + "&"
                + SUtils.getStringRS(2131232134) + "=" + SUtils.GetSerialKey()
                + "&v=1.3", this.params);

    }
}
