/*
 * Runnable that waits three seconds and then runs a verification of the single last purchase on
 * the given billing object.
 */
package com.solsatra.android2d.iap.billings.http;

class DelayedRestoreTask implements Runnable {
	final HTTPBilling billing;

	DelayedRestoreTask(HTTPBilling billing) {
		this.billing = billing;
	}

	@Override
	public void run() {
		// wait for 3 seconds before starting
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}

		billing.verifyTransaction(false);
	}
}
