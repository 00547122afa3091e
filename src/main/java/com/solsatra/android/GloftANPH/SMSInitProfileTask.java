/*
 * Waits 200 ms, initialises the profile, marks it initialised, then runs the special-flow check.
 * An interrupted wait just ends the pause early.
 */
package com.solsatra.android.GloftANPH;

class SMSInitProfileTask implements Runnable
{
    SMSInitProfileTask(SMSModel model)
        { this.model = model; }

    public void run()
    {
        try
            { Thread.sleep(200); }
        catch (InterruptedException _ex)
            {  }
        SMSUtils.log(" initprofile in layout_loading ");
        SMSModel.initProfile();
        // Set after initProfile returns and before checkingSpecialFlow runs.
        SMSModel.profileInitialized = true;
        SMSModel.checkingSpecialFlow();
    }

    final SMSModel model;
}
