/*
 * Hands each received broadcast to the shared WifiInfoPlugin scheduler, so reading the scan
 * results runs there rather than inside onReceive.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiScanReceiver extends BroadcastReceiver {
    /**
     * One task instance is reused for every broadcast.
     */
    final Runnable scanTask = new WifiScanResultTask(this);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        WifiInfoPlugin.scheduler.submit(this.scanTask);
    }
}
