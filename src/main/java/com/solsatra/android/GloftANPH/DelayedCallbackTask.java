/*
 * A one-shot timeout. scheduleTimer starts a fresh Timer that runs a new task for the same owner
 * after the given milliseconds. That task calls onTimeout, then marks the owner timed out and no
 * longer pending.
 */
package com.solsatra.android.GloftANPH;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedCallbackTask extends TimerTask
{
    public DelayedCallbackTask(TimedRequest instance)
    {
        this.owner = instance;
    }

    /**
     * Needs scheduleTimer to have run on this same instance first, since only that method sets
     * timer.
     */
    public void cancelTimer()
    {
        timer.cancel();
    }

    public void scheduleTimer(long i)
    {
        timer = new Timer();
        timer.schedule(new DelayedCallbackTask(owner), i);
    }

    public void run()
    {
        owner.onTimeout();
        owner.timedOut = true;
        owner.pending = false;
        owner = null;
    }

    private TimedRequest owner;
    private Timer timer;
}
