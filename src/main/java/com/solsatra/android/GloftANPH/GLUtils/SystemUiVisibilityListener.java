/*
 * Watches an activity's system UI visibility and, when the reported flags are 0, schedules
 * ImmersiveRetryRunnable to hide the bars again.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

final class SystemUiVisibilityListener implements
		View.OnSystemUiVisibilityChangeListener {
	final Activity activity;

	SystemUiVisibilityListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(final int arg0) {
		if (arg0 == 0) { // system bars became visible, hide them again after a short delay
			final ImmersiveRetryRunnable runnable = new ImmersiveRetryRunnable(
					this);
			// The Handler binds to the calling thread's looper, so the retry runs there after 500
			// ms; each zero event schedules one more retry.
			new Handler().postDelayed(runnable, 500);
		}
	}
}
