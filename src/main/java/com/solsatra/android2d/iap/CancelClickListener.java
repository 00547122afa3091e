/*
 * Cancel-button handler for the IAP confirmation dialog: it dismisses IAPLib's dialog and sets
 * result 2 and error -100, the same values BackKeyListener records.
 */
package com.solsatra.android2d.iap;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

        final ConfirmDialogThread dialogThread;

        CancelClickListener(ConfirmDialogThread dialogThread) {
            this.dialogThread = dialogThread;
        }

        @Override
        public void onClick(View v) {
            IAPLib.instance.dialog.dismiss();
            IAPLib.setResult(2);
            IAPLib.setError(-100);
        }
    }
