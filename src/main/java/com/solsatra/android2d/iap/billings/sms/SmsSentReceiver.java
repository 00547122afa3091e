/*
 * Handles a broadcast whose result code is an SmsManager send status, but only while IAPLib
 * reports that sending has started. On success it sets result 12, which SmsReceiver requires,
 * registers that receiver, starts a 30-second response timer and persists the purchase details.
 * Any failure clears the sent flag and stores result 3. The receiver then unregisters itself.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;

class SmsSentReceiver extends BroadcastReceiver {

	final SMSBilling		billing;

	SmsSentReceiver(SMSBilling billing) {
		this.billing = billing;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (IAPLib.isSendSMSStarted()) {
			switch (this.getResultCode()) {
			case Activity.RESULT_OK:
				IAPLib.setSMSSent(true);
				IAPLib.setResult(12);
				if (!IAPLib.paused) {
					// Registration is skipped while IAPLib.paused is set, but the timer below
					// still starts.
					SUtils.getContext().registerReceiver(SMSBilling.smsReceiver, new IntentFilter(
							"android.provider.Telephony.SMS_RECEIVED"));
				}
				SMSBilling.AwaitResponseTimer.start(30000L);
				RMS.increaseSMSCounter();
				RMS.rmsSave(Constants.stringTable[0], "1");
				RMS.rmsSave(Constants.stringTable[1], IAPLib.getUnlockCode());
				RMS.rmsSave(Constants.stringTable[2], String.valueOf(IAPLib.GetPackageIDPurchased()));
				RMS.rmsSave(Constants.stringTable[6], IAPLib.GetPackageTypePurchased());
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				IAPLib.setSMSSent(false);
				IAPLib.setResult(3);
				IAPLib.setError(-1);
				RMS.rmsSave(Constants.stringTable[0], "0");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			// Raw code 5 is grouped with the generic failure and gets error -9, as does any
			// unlisted code.
			case 5:
				IAPLib.setSMSSent(false);
				IAPLib.setResult(3);
				IAPLib.setError(-9);
				RMS.rmsSave(Constants.stringTable[0], "0");
				break;
			default:
				IAPLib.setSMSSent(false);
				IAPLib.setResult(3);
				IAPLib.setError(-9);
				RMS.rmsSave(Constants.stringTable[0], "0");
				break;
			}

			SUtils.getContext().unregisterReceiver(this);
		}
	}

}
