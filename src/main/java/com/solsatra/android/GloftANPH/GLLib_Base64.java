/*
 * Encodes bytes as standard padded Base64 text with no line breaks.
 */
package com.solsatra.android.GloftANPH;

import java.util.Base64;

public class GLLib_Base64 {
	public static String Base64_Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
