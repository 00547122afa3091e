/*
 * Wraps one call to setScreenKeepOn with a fixed flag as a Runnable, so the call can be posted and
 * run later.
 */
package com.solsatra.android.GloftANPH;

class MainActivityFlagTask implements Runnable
{
    MainActivityFlagTask(MainActivity activity, boolean flag)
    {
        this.activity   = activity;
        this.flag       = flag;
    }

    public void run()
    {
        activity.setScreenKeepOn(flag);
    }

    final MainActivity activity;
    final boolean flag;
}
