package com.solsatra.android2d.iap.utils;

/**
 * XOR of the two given strings, joined, with a key repeated over them.
 */
public class MEncoder {
	private final byte[] data;

	public MEncoder(String first, String second) {
		data = (first + second).getBytes();
	}

	public byte[] encode(String key) {
		byte[] k = key.getBytes();
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return out;
	}

	public byte[] encrypt(String key) {
		return encode(key);
	}

	public static String bytesToHex(byte[] data) {
		return XXTEA.GetHexString(data);
	}
}
