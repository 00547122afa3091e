/*
 * Key listener for PermissionDialogTask's dialog. When Back is released, it shows the given text
 * as a short toast on the application context.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

class BackKeyListener implements DialogInterface.OnKeyListener
{
    final PermissionDialogTask owner;
    final String text;

    BackKeyListener(PermissionDialogTask owner, String text)
    {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            Toast.makeText(SUtils.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
        // Returning true for every key consumes all key events, so Back never reaches the dialog's
        // own handling.
        return true;
    }
}
