/*
 * Polls every 200 ms until DemoUnlock reports that profile parsing has finished, resets that
 * state, then has the UI thread start the unlock layout.
 */
package com.solsatra.android.GloftANPH;

class SMSReinitProfileTask implements Runnable
{
    SMSReinitProfileTask(SMSModel model)
        { this.model = model; }

    public void run()
    {
        // This loop blocks, so it must run off the UI thread, or the screen freezes for as long as
        // parsing lasts.
        while(DemoUnlock.isParsingProfile())
        {
            SMSUtils.log(" Waiting reinit profile ");
            try { Thread.sleep(200); }
            catch (InterruptedException _ex) {  }
        }
        DemoUnlock.resetParsingProfile();
        Start.activeInstance.runOnUiThread(new SMSUnlockLayoutThread(this));
    }

    final SMSModel model;
}
