package com.solsatra.android.GloftANPH.GLUtils;

import android.os.Build;
import android.view.View;

class ImmersiveRetryRunnable implements Runnable {
	final SystemUiVisibilityListener listener;

	ImmersiveRetryRunnable(final SystemUiVisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// before KitKat: reset, then switch to low profile; otherwise re-apply immersive mode
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Clearing to 0 first makes setting low profile a real visibility change.
			listener.activity.getWindow().getDecorView()
					.setSystemUiVisibility(0);
			listener.activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		} else {
			LowProfileListener.MakeImmersive(listener.activity);
		}
	}
}
