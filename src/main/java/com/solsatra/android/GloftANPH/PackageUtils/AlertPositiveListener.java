/*
 * Records an acceptance for AlertDialogTask: dialogAnswered becomes true so a reply is visible,
 * and dialogAccepted becomes true.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;

class AlertPositiveListener implements DialogInterface.OnClickListener
{
    final AlertDialogTask task;

    AlertPositiveListener(AlertDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        AndroidUtils.dialogAnswered = true;
        AndroidUtils.dialogAccepted = true;
    }
}
