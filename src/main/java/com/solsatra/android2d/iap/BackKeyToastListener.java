/*
 * Dialog key listener that shows a short toast with a fixed string resource whenever the key code
 * is 4 (KeyEvent.KEYCODE_BACK), and returns true for every key, so the dialog itself never handles
 * a key press.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solsatra.android2d.iap.utils.SUtils;

final class BackKeyToastListener
    implements android.content.DialogInterface.OnKeyListener
{

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // No action check here, so one back press runs this for both its down and its up event.
        if(i == 4)
            Toast.makeText(SUtils.getContext(), 0x7f08003c, Toast.LENGTH_SHORT).show();
        return true;
    }

}
