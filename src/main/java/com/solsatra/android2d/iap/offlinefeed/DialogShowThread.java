/*
 * Displays the owner's already built dialog by posting a DialogShowTask to the main activity's UI
 * thread, rather than showing it from this thread.
 */
package com.solsatra.android2d.iap.offlinefeed;

import com.solsatra.android2d.iap.IAPLib;

class DialogShowThread extends Thread
{
    final CRMStoreInfo infoOwner;

    DialogShowThread(CRMStoreInfo infoOwnerParam)
    {
        infoOwner = infoOwnerParam;
    }

    @Override
    public void run()
    {
        Thread showDialogTask = new DialogShowTask(this);
        IAPLib.getMainActivity().runOnUiThread(showDialogTask);
    }
}
