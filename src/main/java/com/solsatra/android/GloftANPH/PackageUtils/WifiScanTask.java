/*
 * Starts a Wi-Fi scan or reports what is already known, depending on the plugin state and the
 * location permission. It does nothing while the plugin is disabled or a scan is active. Statuses
 * 2 and 3 after initialization are reported with an empty JSON object.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.net.wifi.WifiInfo;

import org.json.JSONObject;

final class WifiScanTask implements Runnable {
    @Override
    public void run() {
        if (!WifiInfoPlugin.enabled || WifiInfoPlugin.scanActive) {
            return;
        }

        WifiInfoPlugin.InitializeWifiScanner();

        if (2 == WifiInfoPlugin.scannerStatus || 3 == WifiInfoPlugin.scannerStatus) {
            JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, "{}");
            return;
        }

        if (PermissionPlugin.isLocationPermissionEnabled()) {
            // Nothing is reported here; the result is sent later when WifiScanResultTask runs.
            WifiInfoPlugin.wifiManager.startScan();
        } else {
            // Without location permission only the current connection is reported, with no scan
            // list.
            final WifiInfo currentWifiInfo = WifiInfoPlugin.wifiManager.getConnectionInfo();
            final JSONObject root = new JSONObject();

            if (null == root) {
                WifiInfoPlugin.scannerStatus = 3;
                JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, "{}");
                return;
            } else {
                WifiInfoPlugin.AppendCurrentWifiInfo(root, currentWifiInfo);
                JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, root.toString());
            }
        }
    }
}
