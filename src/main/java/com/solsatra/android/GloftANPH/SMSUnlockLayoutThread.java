/*
 * Run on the UI thread by SMSReinitProfileTask; starts the unlock layout once profile parsing has
 * finished.
 */
package com.solsatra.android.GloftANPH;

class SMSUnlockLayoutThread extends Thread
{
    SMSUnlockLayoutThread(SMSReinitProfileTask task)
        { this.task = task; }

    public void run()
    {
        SMSModel.startUnlockLayout();
        SMSUtils.log(" Finish Reinit Profile ");
    }

    final SMSReinitProfileTask task;
}
