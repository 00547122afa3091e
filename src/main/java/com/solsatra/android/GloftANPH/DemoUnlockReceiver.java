/*
 * Broadcast receiver that, on any intent, puts SMSUtils into debug mode when the app's debug
 * resource flag is set. The promo rule check always reports false.
 */
package com.solsatra.android.GloftANPH;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DemoUnlockReceiver extends BroadcastReceiver {

  
    public DemoUnlockReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    
        if (context.getResources().getBoolean(R.integer.is_debug_mode))
        {
            SMSUtils.debugMode = true;
        }
    }

    public static boolean CheckRuleforPromo(Context context) {
        return false;
    }
}
