package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.Federation_Demo;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.UtilsWrapper;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.wrapper.DataSharing;

/**
 * Static forwarders to SUtils, UtilsWrapper and Device. Every UtilsWrapper member is reached as a
 * Utils member too (permissionRequestPending, the preferences, the permission requests, ...).
 */
public class Utils extends UtilsWrapper {
	/**
	 * The grants the wrapper reads; GamePermission sets them with UtilsWrapper's has* flags.
	 */
	public static boolean sendSmsPermitted = false;
	public static boolean phoneStatePermitted = false;

	public static Activity getActivity()
	{
		return SUtils.getActivity();
	}
	public static Context getContext()
	{
		return UtilsWrapper.getContext();
	}

	public static boolean hasConnectivity()
	{
		// Only a positive value counts as connected.
		return SUtils.hasConnectivity()>0;
	}

	public static boolean HasSim() {
		return UtilsWrapper.HasSim();
	}

	public static String getHDIDFV() { return UtilsWrapper.getHDIDFV(); }
	
	public static String getDeviceId()
	{
		return Device.getDeviceId();
	}

	public static int CheckConnectionType() { return SUtils.CheckConnectionType(); }

	public static java.io.InputStream getResourceAsStream(String path) { return SUtils.getResourceAsStream(path); }

	public static String getUserAgent() { return com.solsatra.android.GloftANPH.GLUtils.Device.getUserAgent(); }

	public static String getClientID() { return IAPLib.getClientID(); }

	public static String getSerial() { return com.solsatra.android.GloftANPH.GLUtils.Device.getSerial(); }

	public static String getMAC() { return Federation_Demo.getUDID(); }

	// The serial number the system keeps in its properties, "" where it cannot be read.
	public static String getSerialNo() {
		try {
			return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
					.invoke(null, "ro.serialno", "");
		} catch (Exception e) {
			return "";
		}
	}

	// How the federation name is made from the HDIDFV: the wrapper's HDIDFV mode.
	public static int getConfig_HDIDFV_Update() { return SMSModel.sendMode; }

	// The gender the ads screen stored (DemoUnlock.setGenderAds).
	public static int getGenderGate() { return SMSUtils.getPreferenceInt("PREFERENCES_GLADS_USER_GENDER", 0); }

	/**
	 * The age and the first-launch country live in DataSharing when shared with the other games,
	 * else in this game's preferences. The age is -1 until one is set.
	 */
	public static int getAgeGate() { return getAgeGate(true); }

	public static int getAgeGate(boolean shared) {
		String age = getGate("AGE_GATE", shared);
		return TextUtils.isEmpty(age) ? -1 : Integer.parseInt(age);
	}

	public static void setAgeGate(int age) { setAgeGate(age, true); }

	public static void setAgeGate(int age, boolean shared) { setGate("AGE_GATE", "" + age, shared); }

	public static String getCountryOfFirstLaunch(boolean shared) { return getGate("COUNTRY_OF_FIRST_LAUNCH", shared); }

	public static void setCountryOfFirstLaunch(String country, boolean shared) { setGate("COUNTRY_OF_FIRST_LAUNCH", country, shared); }

	private static String getGate(String key, boolean shared) {
		if (!shared)
			return getPreferenceString(key, "", getContext().getPackageName());
		if (DataSharing.getContext() == null)
			DataSharing.init(getContext());
		return DataSharing.getSharedValue(key);
	}

	private static void setGate(String key, String value, boolean shared) {
		if (!shared) {
			setPreference(key, value, getContext().getPackageName());
			return;
		}
		if (DataSharing.getContext() == null)
			DataSharing.init(getContext());
		DataSharing.setSharedValue(key, value);
	}

	// Stored in the preferences named after the package.
	public static void setPreference(String key, Object value) {
		setPreference(key, value, getContext().getPackageName());
	}

	public static void ShowToast(String message) { SUtils.ShowToastMessage(message, Toast.LENGTH_SHORT); }

	public static void SystemGc() { System.gc(); }

	/**
	 * The legal pages in the given language, behind the redirect server.
	 */
	public static String GenerateLinkCookiesPolicy(String language) { return GenerateLink("COOKIES_POLICY", language); }

	public static String GenerateLinkEndUserLicenseAgreement(String language) { return GenerateLink("EULA", language); }

	public static String GenerateLinkPrivacyPolicy(String language) { return GenerateLink("PRIVACY_POLICY", language); }

	public static String GenerateLinkTermOfUse(String language) { return GenerateLink("TERMS_OF_USE", language); }

	private static String GenerateLink(String page, String language) {
		return "https://redirect.example/redir/legal.php?game=" + gameCode + "&ctg=" + page + "&lg=" + language;
	}
}
