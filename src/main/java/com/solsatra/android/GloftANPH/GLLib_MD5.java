package com.solsatra.android.GloftANPH;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the text given to MD5_Update since the last MD5_Init.
 */
public class GLLib_MD5 {
	private static MessageDigest md5;

	public static void MD5_Init() {
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	// A null charset name means the platform's default.
	public static void MD5_Update(String text, String charsetName) throws UnsupportedEncodingException {
		md5.update(charsetName == null ? text.getBytes() : text.getBytes(charsetName));
	}

	// The 32 lower-case hex digits of the digest.
	public static String MD5_AsHex() {
		return String.format("%032x", new BigInteger(1, md5.digest()));
	}
}
