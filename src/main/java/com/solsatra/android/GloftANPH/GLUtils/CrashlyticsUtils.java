package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the crash-reporting service, which is not part of this build: Init only logs.
 */
public class CrashlyticsUtils {

	public static void Init(final Activity activity) {
		Log.i("CrashlyticsUtils", "crash reporting is not available in this build");
	}
}
