/*
 * Key-handler counterpart of DismissClickListener: it dismisses the dialog and clears
 * IAPLib.termDialogNotShown.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    DismissKeyListener()
    {
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Acts only on release (action 1, ACTION_UP) of key code 4, KEYCODE_BACK, so one press
        // dismisses once; true is returned for every key, so other keys are swallowed.
        if(i == 4 && keyevent.getAction() == 1)
        {
            dialoginterface.dismiss();
            IAPLib.termDialogNotShown = false;
        }
        return true;
    }
}
