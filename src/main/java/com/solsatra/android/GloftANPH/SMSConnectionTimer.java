/*
 * Acts as a timeout for one SMSHttpConnection. start schedules a fresh copy of this task on a new
 * Timer. When that copy fires, it cancels the connection and marks it failed and idle, unless stop
 * cancels the Timer first.
 */
package com.solsatra.android.GloftANPH;

import java.util.Timer;
import java.util.TimerTask;

public class SMSConnectionTimer extends TimerTask
{
    private Timer timer;
    private SMSHttpConnection m_whttp;
    
    public SMSConnectionTimer(SMSHttpConnection whttp)
    {
        this.m_whttp = whttp;
    }
    
    public void start(long timeToTask)
    {
        timer = new Timer();
        timer.schedule(new SMSConnectionTimer(m_whttp), timeToTask);
    }
    
    public void stop()
    {
        timer.cancel();
    }

    @Override
    public void run()
    {
        m_whttp.cancel();
        m_whttp.m_bError = true;
        m_whttp.m_bInProgress = false;
        m_whttp = null;
    }

}
