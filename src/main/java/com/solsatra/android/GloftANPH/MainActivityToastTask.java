/*
 * Shows the tamper warning as a short toast, then schedules ExitAppRunnable to run two seconds
 * later.
 */
package com.solsatra.android.GloftANPH;

import android.os.Handler;
import android.widget.Toast;

final class MainActivityToastTask implements Runnable
{
    MainActivityToastTask(MainActivity activity)
        { this.activity = activity; }

    public void run()
    {
        Toast.makeText(activity.getApplicationContext(), AndroidLayerUtils.tamperWarning, Toast.LENGTH_SHORT).show();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new ExitAppRunnable(this), 2000);
    }

    final MainActivity activity;
}
