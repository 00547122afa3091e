/*
 * Counts down on screen while waiting, keeping the remaining milliseconds in
 * SMSModel.profileRequestLayout. When time runs out it unregisters the shared SMS receiver if it
 * is registered.
 */
package com.solsatra.android.GloftANPH;

import android.os.CountDownTimer;
import android.widget.TextView;

class SMSCountdownTimer extends CountDownTimer
{
    final SMSModel model;

    SMSCountdownTimer(final SMSModel a, final long n, final long n2)
    {
        super(n, n2);
        this.model = a;
    }

    @Override
    public void onFinish()
    {
        if (Start.smsReceiverRegistered)
        {
            try
            {
                Start.activeInstance.unregisterReceiver(Start.smsReceiver);
                Start.smsReceiverRegistered = false;
            } catch (Exception ex)
            {
                SMSUtils.log("********* fixSMSSending(): Cannot unregisterReceiver: Exception: " + ex);
            }
        }
        // -1 is written at the end whether or not unregistering succeeded.
        SMSModel.profileRequestLayout = -1;
    }

    @Override
    public void onTick(final long n)
    {
        // Subtracts a fixed 1000 per tick, whatever interval the constructor got, and shows whole
        // seconds by integer division: 29500 becomes 28500 and displays 28.
        SMSModel.profileRequestLayout -= 1000;
        // If the text view or string cannot be found, the exception is swallowed and only the
        // display update is lost; the counter was already lowered.
        try {
            ((TextView) Start.activeInstance.findViewById(2131558572))
                    .setText(Start.activeInstance.getString(2131230866) + "\n" + SMSModel.profileRequestLayout / 1000);
        }
        catch (Exception ex) {
        }
    }
}
