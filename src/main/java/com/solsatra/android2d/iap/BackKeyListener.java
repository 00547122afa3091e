package com.solsatra.android2d.iap;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles keys on the IAP confirmation dialog: releasing Back dismisses it and records the same
 * result 2 and error -100 as the cancel button.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

        final ConfirmDialogThread dialogThread;

        BackKeyListener(ConfirmDialogThread dialogThread) {
            this.dialogThread = dialogThread;
        }

        public boolean onKey(DialogInterface arg0, int key, KeyEvent event) {
            if (key == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                IAPLib.instance.dialog.dismiss();
                IAPLib.setResult(2);
                IAPLib.setError(-100);
            }
            // Returns true for every key, so the dialog consumes all key events, not only Back.
            return true;
        }
    }
