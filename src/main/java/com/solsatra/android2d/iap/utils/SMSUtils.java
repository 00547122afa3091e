package com.solsatra.android2d.iap.utils;

/**
 * Bit-string helpers for the SMS order payload. A field is its 6-bit tag, the value's length in
 * one byte, then each character of the value as one byte.
 */
public class SMSUtils {
	public static String generateBinaryString(String tag, String value) {
		StringBuilder sb = new StringBuilder(tag);
		sb.append(toBits(value.length()));
		for (int i = 0; i < value.length(); i++) {
			sb.append(toBits(value.charAt(i) & 0xff));
		}
		return sb.toString();
	}

	// tag of the hardware id: 15 digits is an IMEI, 14 hex digits a MEID; null for anything else
	public static String getIMEIType(String id) {
		if (id.matches("[0-9]{15}")) {
			return "010001";
		}
		if (id.matches("[0-9A-Fa-f]{14}")) {
			return "010010";
		}
		return null;
	}

	public static byte[] BinaryStringToByteArray(String bits) {
		byte[] out = new byte[bits.length() / 8];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
		}
		return out;
	}

	private static String toBits(int value) {
		String s = Integer.toBinaryString(value & 0xff);
		return "00000000".substring(s.length()) + s;
	}
}
