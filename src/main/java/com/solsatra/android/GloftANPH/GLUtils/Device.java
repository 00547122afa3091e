package com.solsatra.android.GloftANPH.GLUtils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.solsatra.android.GloftANPH.UtilsWrapper;
import com.solsatra.android.hdidfv.HDIDFV;

/**
 * Device values for tracking and the shared id: serial, line number, Google advertising id,
 * WebView user agent, region and a generated HDIDFV.
 */
public class Device {
	static WebView webView = null;
	static String userAgent = null;
	// 0 tracking allowed, 1 limited, 2 services missing, 4 error (AdIdFetcher); 3 until it answers.
	static int googleAdIdStatus = 3;
	static String googleAdId = "";
	private static String hdidfv = null;

	// Generated once per process; UtilsWrapper stores it for the other games to share.
	public static String getHDIDFV() {
		if (hdidfv == null)
			hdidfv = HDIDFV.getHDIDFV();
		return hdidfv;
	}

	public static String getHDIDFVVersion() {
		return HDIDFV.getHDIDFVVersion();
	}

	public static String getSerial() {
		return Build.SERIAL;
	}

	// "" when the number is unknown or may not be read.
	public static String getLineNumber() {
		try {
			final String number = ((TelephonyManager) SUtils.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return number == null ? "" : number;
		} catch (final Exception e) {
			return "";
		}
	}

	public static void initGoogleAdId() {
		new AdIdFetcher().start();
	}

	public static int getGoogleAdIdStatus() {
		return googleAdIdStatus;
	}

	public static String getGoogleAdId() {
		return googleAdId;
	}

	// Read from a WebView the first time, so the first call must come on the UI thread.
	public static String getUserAgent() {
		if (userAgent == null)
			new UserAgentFetcher().run();
		return userAgent;
	}

	public static String retrieveDeviceRegion() {
		return UtilsWrapper.getUserCountryInfo();
	}
}
