/*
 * Static auto-update flags and dialog font size, shared process-wide.
 */
package com.solsatra.android.GloftANPH;

public class AutoUpdateConfigs {
	public static boolean autoUpdateEnabled = false;
	public static boolean unusedFlag = false;
	public static float dialogTitleFontSize = 0;
}
