/*
 * Closes the store picker when the back key is released, clears the owner's showing flag and
 * records result 11 with error -13, the same outcome as the cancel button.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solsatra.android2d.iap.IAPLib;

class BackKeyListener implements DialogInterface.OnKeyListener
{
    final StoreDialogThread dialogThread;

    BackKeyListener(StoreDialogThread counterPartInstance)
    {
        dialogThread = counterPartInstance;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        // Acting only on the up event handles one press once, not on both its down and up events.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP))
        {
            dialogThread.owner.dialog.dismiss();
            dialogThread.owner.dialogShowing = false;

            IAPLib.setResult(11);
            IAPLib.setError(-13);
        }

        // Every key is reported as consumed, whether or not it was handled above.
        return true;
    }
}
