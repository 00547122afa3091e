/*
 * When run, asks the active Start instance, if one exists, to exit the game, then always has the
 * given activity restart the app.
 */
package com.solsatra.android.GloftANPH;

// Activity finish Task
class ActivityFinishTask implements Runnable
{
    ActivityFinishTask(MainActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if ( Start.activeInstance != null)
        {
            Start.activeInstance.exitFromGame();
        }

        activity.restartApp();
    }

    final MainActivity activity;
}
