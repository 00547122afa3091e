/*
 * Waits 200 ms on the thread that runs it, ignoring interruption, then calls sendSMS2 on the
 * sender.
 */
package com.solsatra.android.GloftANPH;

class SenderDelayRunnable implements Runnable
{
    final SMSSender sender;

    SenderDelayRunnable(final SMSSender a)
    {
        this.sender = a;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(200L);
        }
        catch (InterruptedException ex) {}
        if (SMS.wrapperActive) {}
        this.sender.sendSMS2();
    }
}
