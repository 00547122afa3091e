package com.solsatra.android2d.iap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsatra.android.GloftANPH.UtilsWrapper;
import com.solsatra.android2d.iap.IAPLib;

/**
 * The phone as the shop sees it: connectivity, SIM operator, device ids and the Wi-Fi switch the
 * HTTP billing uses to go over mobile data. An instance also carries the billing's proxy.
 */
public class Device {
	static String deviceId = null;
	static String hdidfv = null;

	public String proxyServer = "";
	public String proxyPort = "";

	public Device() {
	}

	public Device(String proxyServer, String proxyPort) {
		this.proxyServer = proxyServer;
		this.proxyPort = proxyPort;
	}

	public static void InitDeviceValues() {
		deviceId = null;
		hdidfv = null;
		getDeviceId();
		getDeviceId("HDIDFV");
	}

	public static String getDeviceId() {
		if (deviceId == null) {
			try {
				deviceId = Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}
		return deviceId;
	}

	public static String getDeviceId(String type) {
		if (!"HDIDFV".equals(type)) {
			return getDeviceId();
		}
		if (hdidfv == null) {
			try {
				hdidfv = UtilsWrapper.getHDIDFV();
			} catch (Exception e) {
			}
		}
		return hdidfv;
	}

	public String getHdidfv() {
		return getDeviceId("HDIDFV");
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceFirmware() {
		return Build.VERSION.RELEASE;
	}

	public String getOperatorCountryCode() { return getDeviceModel(); }
	public String getOperatorNetworkCode() { return getDeviceFirmware(); }

	// the fake operator typed in the debug dialog stands in for the SIM's
	public static String getSimOperator1() {
		if (IAPLib.fakeSimOperator != null) {
			return IAPLib.fakeSimOperator;
		}
		try {
			TelephonyManager tm = (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimOperator();
		} catch (Exception e) {
			return "";
		}
	}

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) SUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static WifiManager wifi() {
		return (WifiManager) SUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static boolean hasConnectivity() {
		try {
			NetworkInfo info = connectivity().getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean IsWifiEnable() {
		try {
			return wifi().isWifiEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	public void disableWifi() {
		try {
			wifi().setWifiEnabled(false);
		} catch (Exception e) {
		}
	}

	public void enableWifi() {
		try {
			wifi().setWifiEnabled(true);
		} catch (Exception e) {
		}
	}

	public boolean isWifiDisconnecting() {
		try {
			return wifi().getWifiState() == WifiManager.WIFI_STATE_DISABLING;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isMobileConnected() {
		try {
			NetworkInfo info = connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
