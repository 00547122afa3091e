/*
 * Holds a toast's text and duration, and when run passes them to TextToastShowTask through
 * SUtils.runOnUiThread.
 */
package com.solsatra.android.GloftANPH.GLUtils;

final class TextToastRequest implements Runnable {
	final String text;
	final int duration;

	TextToastRequest(final String text, final int duration) {
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		SUtils.runOnUiThread(new TextToastShowTask(this));
	}
}
