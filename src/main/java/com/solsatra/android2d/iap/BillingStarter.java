package com.solsatra.android2d.iap;

import android.text.TextUtils;

import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.billings.BillingFactory;

/**
 * Runnable that creates the Billing for the given type. It starts a new transaction when IAPLib
 * holds no transaction id (null or empty), and otherwise resumes the pending one with
 * processPurchase(false).
 */
final class BillingStarter implements Runnable {

    final String billingType;

    BillingStarter(String billingType) {
        this.billingType = billingType;
    }

    @Override
    public void run() {
        Billing billing = BillingFactory.CreateBilling(billingType);
        if (TextUtils.isEmpty(IAPLib.GetTransactionID()))
            billing.startTransaction();
        else
            billing.processPurchase(false);
    }
}
