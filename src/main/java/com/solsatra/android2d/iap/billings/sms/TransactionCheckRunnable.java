/*
 * Runs on the thread SmsReceiver starts after accepting an unlock code: with an empty transaction
 * ID it calls verify, otherwise verifyTransaction(false).
 */
package com.solsatra.android2d.iap.billings.sms;

import android.text.TextUtils;

import com.solsatra.android2d.iap.IAPLib;

class TransactionCheckRunnable implements Runnable {

	final SmsReceiver		receiver;

	TransactionCheckRunnable(SmsReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(IAPLib.GetTransactionID())) {
			this.receiver.billing.verify();

			return;
		}

		this.receiver.billing.verifyTransaction(false);
	}
	
}
