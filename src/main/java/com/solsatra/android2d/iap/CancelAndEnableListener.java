/*
 * Dialog button handler that cancels the dialog and then sets IAPLib.instance.initDone to true,
 * the same flag InputDialogOkListener sets, but it stores no entered text.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;

final class CancelAndEnableListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelAndEnableListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        IAPLib.instance.initDone = true;
    }
}
