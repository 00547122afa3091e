/*
 * Opens the device's SMS composer from a background thread and reports the outcome through IAPLib.
 * With type 1, the composer is addressed to the billing's server number with the body prefilled;
 * any other type opens an empty sms: composer. Result 2 and the sent flag are set once
 * startActivity returns. That only means the composer was launched, not that the user sent
 * anything.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.content.Intent;
import android.net.Uri;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;

class SmsIntentThread
extends Thread {
    final SMSBilling billing;
    final int type;
    final String body;

    SmsIntentThread(SMSBilling billing, int type, String body) {
        this.billing = billing;
        this.type = type;
        this.body = body;
    }

    @Override
    public void run() {
        int temp = this.type;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("sms:"));
            if (this.type == 1) {
                String phoneNr = this.billing.getServerNumber();
                // An invalid server number stops with error -5 before any activity starts.
                if (!this.billing.isValid(phoneNr)) {
                    IAPLib.setResult(3);
                    IAPLib.setError(-5);
                    IAPLib.setSMSSent(false);
                    RMS.rmsSave(Constants.IAP_PREFS[0], "0");
                    return;
                }
                intent = new Intent("android.intent.action.VIEW", Uri.parse("sms:" + phoneNr));
                intent.putExtra("sms_body", this.body);
            }

            SUtils.getContext().startActivity(intent);
        } catch (Throwable t) {
            IAPLib.setSMSSent(false);
            RMS.rmsSave(Constants.IAP_PREFS[0], "0");
            IAPLib.setResult(3);
            IAPLib.setError(-1);
            return;
        }

        IAPLib.setSMSBeingSent(false);
        IAPLib.setSMSSent(true);
        IAPLib.setResult(2);
    }
}
