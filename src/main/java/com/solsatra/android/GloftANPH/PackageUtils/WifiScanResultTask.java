/*
 * Reads the current connection and the latest scan list from the shared WifiManager and reports
 * them to native code as one JSON object. The current-network fields are written before the
 * scanned networks.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

import org.json.JSONObject;

class WifiScanResultTask implements Runnable {
    final WifiScanReceiver _parent;

    WifiScanResultTask(final WifiScanReceiver parent) {
        this._parent = parent;
    }

    @Override
    public void run() {
        WifiInfo currentWifiInfo = WifiInfoPlugin.wifiManager.getConnectionInfo();
        List<ScanResult> wifiScanList = WifiInfoPlugin.wifiManager.getScanResults();
        JSONObject root = new JSONObject();

        if (null == root) {
            WifiInfoPlugin.scannerStatus = 3;
            JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, "{}");
            return;
        } else {
            WifiInfoPlugin.AppendCurrentWifiInfo(root, currentWifiInfo);
            WifiInfoPlugin.AppendScannedWifiInfo(root, wifiScanList);
            // The scanner status is passed through unchanged from WifiInfoPlugin.
            JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, root.toString());
        }
    }
}
