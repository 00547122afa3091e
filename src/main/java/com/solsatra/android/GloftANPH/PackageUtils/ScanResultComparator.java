/*
 * Orders Wi-Fi scan results by SSID and then by BSSID using plain string comparison.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class ScanResultComparator implements Comparator<Object> {
    public int compareBySsidThenBssid(final ScanResult lhs, final ScanResult rhs) {
        final int ssdIdResult = lhs.SSID.compareTo(rhs.SSID);
        // Example: "Home"/"aa" sorts before "Home"/"bb", and the SSID "Alpha" sorts before "Beta"
        // whatever their BSSIDs.
        return (0 == ssdIdResult) ? lhs.BSSID.compareTo(rhs.BSSID) : ssdIdResult;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Any argument that is not a ScanResult throws ClassCastException.
        return compareBySsidThenBssid((ScanResult) lhs, (ScanResult) rhs);
    }
}
