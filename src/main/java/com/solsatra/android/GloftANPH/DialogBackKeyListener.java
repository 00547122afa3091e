/*
 * Watches key events on a dialog of the Start activity and reacts only to the back key (code 4,
 * KeyEvent.KEYCODE_BACK). It never consumes an event, since every path returns false.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener
{
    final Start activity;

    DialogBackKeyListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
        // The first back press while the window has focus only sets backKeyPending. Later presses
        // with no repeat either clear the finished-demo flag once or cancel the dialog.
        if (n == 4 && !Start.backKeyPending && Start.hasWindowFocus) {
            Start.backKeyPending = true;
            return false;
        }
        if (n == 4 && keyEvent.getRepeatCount() == 0) {
            if (SMSModel.isDemoFinished) {
                SMSModel.isDemoFinished = false;
                return false;
            }
            SMSModel.exitDialogShown = false;
            dialogInterface.cancel();
        }
        return false;
    }
}
