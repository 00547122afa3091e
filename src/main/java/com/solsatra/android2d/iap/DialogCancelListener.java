/*
 * OK-button handler for MessageDialogThread's alert; it only cancels the dialog and, unlike
 * ResultDialogClickListener, leaves IAPLib's result unchanged.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;

class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    DialogCancelListener(MessageDialogThread messagedialogthread)
    {
    }
}
