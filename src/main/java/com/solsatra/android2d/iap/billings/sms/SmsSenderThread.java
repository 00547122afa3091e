/*
 * Sends billing.message as a text to the server number through SmsManager. It registers
 * SmsSentReceiver for the resource-named action that the sent PendingIntent broadcasts, so the
 * send result reaches that receiver.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import androidx.core.content.ContextCompat;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;

class SmsSenderThread
extends Thread {
    final SMSBilling billing;

    SmsSenderThread(SMSBilling billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        try {
            String phoneNr = this.billing.getServerNumber();
            if (!this.billing.isValid(phoneNr)) {
                IAPLib.setResult(3);
                IAPLib.setError(-5);
                return;
            }
            PendingIntent sentIntent = PendingIntent.getBroadcast(SUtils.getContext(), 0, new Intent(SUtils.getStringRS(2131232260)), PendingIntent.FLAG_IMMUTABLE);
            // The receiver is registered before sendTextMessage so the sent broadcast cannot
            // arrive with nothing listening.
            ContextCompat.registerReceiver(SUtils.getContext(), new SmsSentReceiver(this.billing), new IntentFilter(SUtils.getStringRS(2131232260)), ContextCompat.RECEIVER_EXPORTED);
            SmsManager.getDefault().sendTextMessage(phoneNr, null, this.billing.message, sentIntent, null);
        } catch (Throwable t) {
            // Allows at most two attempts: the first failure removes "GLOrder " from the message
            // and retries on a new thread; the second resets the count and reports error -1.
            SMSBilling.retryCount++;
            if (SMSBilling.retryCount < 2) {
                if (SMSBilling.retryCount == 1) {
                    this.billing.message = this.billing.message.replace("GLOrder ", "");
                }
                this.billing.sendSmsAsync();
                return;
            }
            SMSBilling.retryCount = 0;
            IAPLib.setSMSSent(false);
            RMS.rmsSave(Constants.IAP_PREFS[0], "0");
            IAPLib.setResult(3);
            IAPLib.setError(-1);
        }
        // Reached after a send or a final failure, but not after the invalid-number return or a
        // retry.
        IAPLib.setSMSBeingSent(false);
    }

}
