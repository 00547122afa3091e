/*
 * On click, closes the dialog and then switches the shared SMS model to the unlock layout.
 */
package com.solsatra.android.GloftANPH;

import android.app.Dialog;
import android.view.View;

final class DialogActionListener implements View.OnClickListener
{
    DialogActionListener(Dialog dialog)
        { this.dialog = dialog; }
    
    public void onClick(View v)
    {
        dialog.dismiss();
        Start.smsModel.setLayout(R.layout.unlock);
    }
    
    final Dialog dialog;
}
