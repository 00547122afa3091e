/*
 * Wraps LowProfileListener.MakeImmersive for one activity as a Runnable, so it can be posted and
 * run later.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;

final class ImmersiveRunnable implements Runnable {
	final Activity activity;

	ImmersiveRunnable(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LowProfileListener.MakeImmersive(activity);
	}
}
