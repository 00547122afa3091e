/*
 * Fixed device profile text and code list kept as static fields.
 */
package com.solsatra.android.GloftANPH;

public class DIGPConfig { 
	public static String deviceProfile = "resolution|320240 chipset|MT6253 touch|1";
	public static String[] profileCodes = { "1146", "1146", "1146" };
}
