/*
 * Confirm-button handler: it runs the purchase on the billing held by ConfirmDialogThread with
 * that billing's own purchase flag, and only then dismisses IAPLib's dialog.
 */
package com.solsatra.android2d.iap;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {

        final ConfirmDialogThread dialogThread;

        PurchaseClickListener(ConfirmDialogThread dialogThread) {
            this.dialogThread = dialogThread;
        }

        @Override
        public void onClick(View v) {
            dialogThread.billing.processPurchase(dialogThread.billing.getPurchaseFlag());
            IAPLib.instance.dialog.dismiss();
        }
    }
