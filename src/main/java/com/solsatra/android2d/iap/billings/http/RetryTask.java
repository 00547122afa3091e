/*
 * Resets the shared retry count to 4, then verifies the last purchase on this thread.
 */
package com.solsatra.android2d.iap.billings.http;

class RetryTask implements Runnable {
	final PurchaseRequestThread thread;

	RetryTask(PurchaseRequestThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		HTTPBilling.retryCount = 4;
		thread.billing.verifyTransaction(false);
	}
}
