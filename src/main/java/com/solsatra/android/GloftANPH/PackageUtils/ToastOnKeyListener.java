/*
 * Dialog key listener that shows a short toast when the back key is released and swallows every
 * key.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

class ToastOnKeyListener implements DialogInterface.OnKeyListener {

    final String _text;
    final PermissionRationaleTask _parent;

    ToastOnKeyListener(final PermissionRationaleTask parent, final String text) {
        this._parent = parent;
        this._text = text;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Toast.makeText(SUtils.getApplicationContext(), this._text, Toast.LENGTH_SHORT).show();
        }
        // Returning true for all keys keeps the dialog from handling them itself, so back shows
        // the toast instead of dismissing.
        return true;
    }

}
