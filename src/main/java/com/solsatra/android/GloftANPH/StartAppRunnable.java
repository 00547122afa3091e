package com.solsatra.android.GloftANPH;

import android.Manifest;
import android.app.Activity;

// Start-of-app permission task
class StartAppRunnable implements Runnable
{
    StartAppRunnable(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Asks for the phone state the game's call listener needs; runs on its own thread because
     * the request waits until the permission screen has answered.
     */
    public void run()
    {
        UtilsWrapper.checkAndRequestPermission(Manifest.permission.READ_PHONE_STATE, activity);
    }

    final Activity activity;
}
