/*
 * Runnable that calls verifyTransaction(false) on its SMSBilling; verify starts it on a new
 * thread.
 */
package com.solsatra.android2d.iap.billings.sms;

class CrmRequestRunnable
implements Runnable {
    final SMSBilling billing;

    CrmRequestRunnable(SMSBilling billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        this.billing.verifyTransaction(false);
    }
}
