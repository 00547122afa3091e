/*
 * Posts a DialogShower to the main activity's UI thread, where Android requires dialogs to be
 * shown.
 */
package com.solsatra.android2d.iap.billings.sms;

import com.solsatra.android2d.iap.IAPLib;

class UiThreadPoster extends Thread {

	final SMSBilling		billing;

	UiThreadPoster(SMSBilling billing) {
		this.billing = billing;
	}

	@Override
	public void run() {
		IAPLib.getMainActivity().runOnUiThread(new DialogShower(this));
	}
	
}
