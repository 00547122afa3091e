/*
 * Exits the game on a back key event. Both the press and the release arrive here, since neither
 * the action nor the repeat count is checked.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StartDialogBackKeyListener implements DialogInterface.OnKeyListener
{
    public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
            { Start.activeInstance.exitGame(); }

        return false;
    }
}
