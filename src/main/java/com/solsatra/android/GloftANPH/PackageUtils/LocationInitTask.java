/*
 * Runnable wrapper that calls LocationPlugin.initUserLocation when run.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

final class LocationInitTask implements Runnable {
    @Override
    public void run() {
        LocationPlugin.initUserLocation();
    }
}
