/*
 * Key handler for ResultDialogThread's alert that, on release of the back key (code 4, action 1),
 * does what its OK button does: sets result 10 and cancels. It returns true for every key, so no
 * key reaches the dialog.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ResultDialogKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if(i == 4 && keyevent.getAction() == 1)
        {
            IAPLib.setResult(10);
            dialoginterface.cancel();
        }
        return true;
    }

    ResultDialogKeyListener(ResultDialogThread resultdialogthread)
    {
    }
}
