package com.solsatra.android.GloftANPH.PushNotification;

import android.content.Context;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

/**
 * The player's push settings, in the preferences file FILE: pushes are on unless KEY_ENABLED is false. The
 * engine writes them through SUtils.nativeSetPreference, as it writes its other settings.
 */
public class Prefs {
	public static final String FILE = "PushNotification";
	public static final String KEY_ENABLED = "pn_enabled";

	public static boolean isEnabled(Context context) {
		return SUtils.getPreferenceBoolean(context, KEY_ENABLED, true, FILE);
	}
}
