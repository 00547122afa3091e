package com.solsatra.android.GloftANPH.GLUtils;

/**
 * Reader of the values the game keeps hidden. It decodes nothing: every call hands back the text
 * it is given, so the hidden values stay hidden.
 */
public class DefReader {
	private static final DefReader instance = new DefReader();

	public static DefReader getInstance() {
		return instance;
	}

	public String a(final String data, final String key) {
		return data;
	}

	public String readValue(final String data, final String key) {
		return a(data, key);
	}
}
