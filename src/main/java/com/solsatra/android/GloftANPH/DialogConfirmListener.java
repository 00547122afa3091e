/*
 * Confirm button handler that sets Start.unlockRequested to true before asking the activity to
 * send the SMS, so the flag already holds during sendSms.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
    final Start activity;

    DialogConfirmListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n)
    {
        Start.unlockRequested = true;
        this.activity.sendSms();
    }
}
