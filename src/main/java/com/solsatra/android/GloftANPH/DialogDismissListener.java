/*
 * Click listener that only dismisses the dialog it was built with.
 */
package com.solsatra.android.GloftANPH;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    DialogDismissListener(Dialog dialog)
        { this.dialog = dialog; }
    
    public void onClick(View v)
        { dialog.dismiss(); }
    
    final Dialog dialog;
}
