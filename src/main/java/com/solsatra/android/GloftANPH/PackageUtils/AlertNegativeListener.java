/*
 * Records a refusal for AlertDialogTask: dialogAnswered becomes true so a reply is visible, and
 * dialogAccepted becomes false.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;

class AlertNegativeListener implements DialogInterface.OnClickListener
{
    final AlertDialogTask task;

    AlertNegativeListener(AlertDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        AndroidUtils.dialogAnswered = true;
        AndroidUtils.dialogAccepted = false;
    }
}
