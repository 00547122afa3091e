/*
 * Dialog button handler that cancels the dialog and marks the exit dialog as no longer shown in
 * SMSModel.exitDialogShown.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final Start activity;

    DialogCancelListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
        SMSModel.exitDialogShown = false;
    }
}
