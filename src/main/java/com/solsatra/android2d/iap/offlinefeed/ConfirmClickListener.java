/*
 * Handles the confirm button by dismissing the picker, clearing the showing flag and setting
 * result 9.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.view.View;

import com.solsatra.android2d.iap.IAPLib;

class ConfirmClickListener implements View.OnClickListener
{
    final StoreDialogThread dialogThread;

    ConfirmClickListener(StoreDialogThread counterPartInstance)
    {
        dialogThread = counterPartInstance;
    }

    @Override
    public void onClick(View view)
    {
        dialogThread.owner.dialog.dismiss();
        dialogThread.owner.dialogShowing = false;

        IAPLib.setResult(9);
        // Store setup is started on a new thread so that it runs outside the click handler.
        Thread selectStoreTask = new Thread(new StoreSelectionTask(this));
        selectStoreTask.start();
    }
}
