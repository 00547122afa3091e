/*
 * Shows the owner's dialog; it is posted with runOnUiThread, so run executes on the UI thread.
 */
package com.solsatra.android2d.iap.offlinefeed;

class DialogShowTask extends Thread
{
    final DialogShowThread showThread;

    DialogShowTask(DialogShowThread threadParam)
    {
        showThread = threadParam;
    }

    @Override
    public void run()
    {
        showThread.infoOwner.dialog.show();
    }
}
