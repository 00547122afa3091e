/*
 * Gathers device and locale details and substitutes them into a redirect URL template. It also
 * keeps a bitmask of flags and starts LaunchGameTask threads. init fills the static fields that
 * buildURL reads, so init must run first. The shorter onLaunchGame overloads default the launch
 * method to 2 and the launcher name to empty.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.os.Build;
import android.provider.Settings;

import com.solsatra.android.GloftANPH.AESEncrypter;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class Tracking {

	static String serialNumber, hdidfv, androidId, language, country, device,
			firmware, lineNumber;

	static String gameCode = "OL24";

	static String gameVersion = "1.5.8";

	private static String igpVersion = "2.1";

	static int timeoutMs = 1500;

	private static int flags = 0;

	static String redirectUrlTemplate = "https://redirect.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&udid=#ID#&hdidfv=#HDIDFV#&androidid=#ANDROID_ID#&g_ver=#VERSION#&line_number=#LINE_NUMBER#&google_adid=#GOOGLE_ADID#&google_optout=#GOOGLE_OPTOUT#";
	static final ReentrantLock flagLock = new ReentrantLock();

	/**
	 * Language and country are re-read from the default locale on every call. String.replace
	 * throws NullPointerException on a null replacement, so every substituted field must be set.
	 * The last replace strips all spaces; for example, "Maker_Model A" becomes "Maker_ModelA".
	 */
	static String buildURL(final String urlTemplate) {

		final String serial = AESEncrypter.crypt(serialNumber);
		final String line = AESEncrypter.crypt(lineNumber);

		final Locale loc = Locale.getDefault();
		language = loc.getLanguage();
		country = loc.getCountry();

		final int status = Device.getGoogleAdIdStatus();
		// Only status 0 yields an opt-out of "0"; any other status, for example 2, sends "1".
		final String googleOptout = Integer.toString(status == 0 ? 0 : 1);
		final String googleAdId = Device.getGoogleAdId();

		final String hdidfv = Tracking.hdidfv;
		return urlTemplate.replace("#GAME#", gameCode)
				.replace("#COUNTRY#", country).replace("#LANG#", language)
				.replace("#VERSION#", gameVersion).replace("#DEVICE#", device)
				.replace("#FIRMWARE#", firmware).replace("#ID#", serial)
				.replace("#HDIDFV#", hdidfv).replace("#ANDROID_ID#", androidId)
				.replace("#IGP_VERSION#", igpVersion)
				.replace("#LINE_NUMBER#", line)
				.replace("#GOOGLE_ADID#", googleAdId)
				.replace("#GOOGLE_OPTOUT#", googleOptout).replace(" ", "");

	}

	static void clearFlags() {
		flags = 0;
	}

	public static void init() {

		serialNumber = Device.getSerial();
		hdidfv = Device.getHDIDFV();
		androidId = Settings.Secure.getString(SUtils.getApplicationContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Storing the literal "null" keeps buildURL's replace from receiving null.
		if (androidId == null)
			androidId = "null";

		device = Build.MANUFACTURER + "_" + Build.MODEL;
		firmware = Build.VERSION.RELEASE;
		lineNumber = Device.getLineNumber();
		
		Device.initGoogleAdId();
	}

	public static void onLaunchGame() {
		onLaunchGame(2, "");
	}

	public static void onLaunchGame(final int launchMethod) {
		onLaunchGame(launchMethod, "");
	}

	public static void onLaunchGame(final int launchMethod,
			final String launcherName) {

		try {
			(new Thread(new LaunchGameTask(launcherName, launchMethod))).start();
		} catch (final Exception ignore) {

		}
	}

	public static void setFlag(final int flag) {

		flags |= flag;
	}

	/**
	 * Returns true only if every requested bit is set: with flags 5, testFlags(1) is true and
	 * testFlags(3) is false.
	 */
	public static boolean testFlags(final int test_flags) {
		return (flags & test_flags) == test_flags;
	}

}
