/*
 * Dialog button handler that clears Start.unlockRequested and only then calls sendSms, so the SMS
 * is sent with that flag off.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class ResetAndRestartListener implements DialogInterface.OnClickListener
{
    final Start activity;

    ResetAndRestartListener(final Start a)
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
