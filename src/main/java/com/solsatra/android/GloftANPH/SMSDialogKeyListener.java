/*
 * On the first back press, dismisses the dialog unless the buy-dialog flag is set; in that case it
 * only clears the flag.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SMSDialogKeyListener implements DialogInterface.OnKeyListener
{
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            if ( !SMSModel.buyDialogShown )
                { dialog.dismiss(); }
            else
                { SMSModel.buyDialogShown = false; }
        }

        // Returning false leaves the key unconsumed, so default handling still runs.
        return false;
    }
}
