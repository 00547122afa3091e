/*
 * OK handler for ResultDialogThread's alert: sets IAPLib result 10, then cancels the dialog.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;

class ResultDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        IAPLib.setResult(10);
        dialoginterface.cancel();
    }

    ResultDialogClickListener(ResultDialogThread resultdialogthread)
    {
    }
}
