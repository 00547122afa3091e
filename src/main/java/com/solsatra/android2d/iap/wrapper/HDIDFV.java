/*
 * Returns a new random UUID string on each call, plus a fixed version label.
 */
package com.solsatra.android2d.iap.wrapper;

import java.util.UUID;

public class HDIDFV 
{
	public static String getHDIDFV()
	{
		return UUID.randomUUID().toString();
	}

	public static String getHDIDFVVersion() {
		return "4";
	}
}
