/*
 * Reads the default WebView user agent into Device.userAgent and drops the WebView afterwards. If
 * that throws, the fixed string GL_EMU_001 is stored.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.webkit.WebView;

final class UserAgentFetcher implements Runnable {
	@Override
	public void run() {
		try {
			Device.webView = new WebView(SUtils.getApplicationContext());
			Device.userAgent = Device.webView.getSettings().getUserAgentString();
			Device.webView = null;
		} catch (final Exception e) {
			Device.userAgent = "GL_EMU_001";
		}
	}
}
