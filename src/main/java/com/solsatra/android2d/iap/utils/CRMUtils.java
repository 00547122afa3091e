package com.solsatra.android2d.iap.utils;

import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * CRM request helpers: RFC 3986 parameter encoding, the request nonce and the check of the hash
 * the CRM puts on its replies (MD5 of body, nonce and the shop's CRM key).
 */
public class CRMUtils {
	public static String EncodeUrlRFC3986(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (Exception e) {
			return value;
		}
	}

	public static String NounceGenerator() {
		return Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
	}

	// without the key or the hash nothing can be verified
	public static boolean CheckMD5Hash(String body, String nonce, String hash, String key) {
		if (body == null || key == null || hash == null) {
			return false;
		}
		String expected = SUtils.getMD5String(body + nonce + key);
		return expected != null && expected.equalsIgnoreCase(hash);
	}
}
