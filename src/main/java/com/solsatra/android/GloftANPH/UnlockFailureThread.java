/*
 * Shows layout 2130968660 after a failed unlock request. It is passed to runOnUiThread, so only
 * its run method executes, on the UI thread, and no new thread starts.
 */
package com.solsatra.android.GloftANPH;

class UnlockFailureThread extends Thread
{
    final UnlockRequestThread request;

    UnlockFailureThread(final UnlockRequestThread a)
    {
        super();
        this.request = a;
    }

    @Override
    public void run() {
        Start.smsModel.setLayout(2130968660);
    }
}
