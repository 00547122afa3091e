/*
 * Handles the cancel button: it dismisses the store picker dialog, clears the owner's showing flag
 * and records result 11 with error -13, matching the back-key path.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.view.View;

import com.solsatra.android2d.iap.IAPLib;

class CancelClickListener implements View.OnClickListener
{
    final StoreDialogThread dialogThread;

    CancelClickListener(StoreDialogThread counterPartInstance)
    {
        dialogThread = counterPartInstance;
    }

    @Override
    public void onClick(View view)
    {
        dialogThread.owner.dialog.dismiss();
        dialogThread.owner.dialogShowing = false;

        IAPLib.setResult(11);
        IAPLib.setError(-13);
    }
}
