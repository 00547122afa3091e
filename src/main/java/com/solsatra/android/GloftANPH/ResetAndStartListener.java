/*
 * Clears Start.unlockRequested before calling sendSms, the opposite of DialogConfirmListener, so
 * the send runs with the flag off.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class ResetAndStartListener implements DialogInterface.OnClickListener
{
    final Start activity;

    ResetAndStartListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n)
    {
        Start.unlockRequested = false;
        this.activity.sendSms();
    }
}
