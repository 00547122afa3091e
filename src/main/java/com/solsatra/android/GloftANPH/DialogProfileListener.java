/*
 * On click, closes the dialog, clears Start.unlockRequested, and picks the next step from profile
 * property 19.
 */
package com.solsatra.android.GloftANPH;

import android.app.Dialog;
import android.view.View;

final class DialogProfileListener implements View.OnClickListener
{
    DialogProfileListener(Dialog dialog)
        { this.dialog = dialog; }
    
    public void onClick(View v)
    {
        dialog.dismiss();
        Start.unlockRequested = false;
        String buyPrice = SMSModel.getCurrentProfileProperty(19);
        
        // The test reduces to: the value is non-null, non-empty and not the text "null" in any
        // case. Then an unlock purchase is requested; otherwise an SMS is sent, so "NULL" or ""
        // both lead to sendSms.
        if(buyPrice != null && (buyPrice == null || !buyPrice.equalsIgnoreCase("") && !buyPrice.equalsIgnoreCase("null")))
            { Start.activeInstance.requestUnlockPurchase(); }
        else 
            { Start.activeInstance.sendSms(); }
    }
    
    final Dialog dialog;
}
