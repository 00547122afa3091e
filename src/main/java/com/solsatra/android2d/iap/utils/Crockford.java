package com.solsatra.android2d.iap.utils;

/**
 * Crockford base32: five bits per character, most significant first, without padding.
 */
public class Crockford {
	private static final byte[] ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".getBytes();

	public byte[] encode(byte[] data) {
		byte[] out = new byte[(data.length * 8 + 4) / 5];
		int buffer = 0, bits = 0, index = 0;
		for (byte b : data) {
			buffer = (buffer << 8) | (b & 0xff);
			bits += 8;
			while (bits >= 5) {
				out[index++] = ALPHABET[(buffer >>> (bits - 5)) & 31];
				bits -= 5;
			}
		}
		if (bits > 0) {
			out[index++] = ALPHABET[(buffer << (5 - bits)) & 31];
		}
		return out;
	}
}
