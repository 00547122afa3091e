/*
 * Shows the dialog held by the poster's SMSBilling, so billing.dialog must already be built.
 */
package com.solsatra.android2d.iap.billings.sms;

class DialogShower extends Thread {

	final UiThreadPoster		poster;

	DialogShower(UiThreadPoster poster) {
		this.poster = poster;
	}

	@Override
	public void run() {
		this.poster.billing.dialog.show();
	}
	
}
