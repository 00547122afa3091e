/*
 * Carries a duration and text and passes a ToastShowTask for them to SUtils.runOnUiThread.
 */
package com.solsatra.android.GloftANPH.GLUtils;

final class ToastRequest implements Runnable {
	final int duration;
	final String text;

	ToastRequest(final int duration, final String text) {
		this.duration = duration;
		this.text = text;
	}

	@Override
	public void run() {
		SUtils.runOnUiThread(new ToastShowTask(this));
	}
}
