/*
 * Looks up the Billing of the item with this product id and asks it for subscription status; any
 * exception on the way, such as an unknown id, reports null through
 * IAP_CallBack.IAP_GetSubscriptionStatusCB.
 */
package com.solsatra.android2d.iap;

import com.solsatra.android2d.iap.billings.Billing;

final class SubscriptionStatusThread extends Thread {

    SubscriptionStatusThread(String s) {
        productId = s;
    }

    public void run() {
        try {
            Billing billing = IAPLib.instance.serverInfo.getProfile().getItem(productId).getBilling();
            billing.requestSubscriptionStatus();
        }
        catch (Exception exception) {
            IAP_CallBack.IAP_GetSubscriptionStatusCB(null);
        }
    }

    private final String productId;
}
