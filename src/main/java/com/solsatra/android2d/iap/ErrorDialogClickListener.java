/*
 * Dialog button handler that records result 3 with error -16 in IAPLib; it does not cancel or
 * dismiss the dialog itself.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;

final class ErrorDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        IAPLib.setResult(3);
        IAPLib.setError(-16);
    }

    ErrorDialogClickListener()
    {
    }
}
