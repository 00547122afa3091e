/*
 * Cancel handler that only marks the exit dialog as no longer shown, keeping
 * SMSModel.exitDialogShown in step when the dialog is cancelled.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnCancelListener
{
    final Start activity;

    DialogDismissListener2(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface)
    {
        SMSModel.exitDialogShown = false;
    }
}
