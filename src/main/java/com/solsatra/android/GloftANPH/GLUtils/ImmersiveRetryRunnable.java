package com.solsatra.android.GloftANPH.GLUtils;

import android.os.Build;

class ImmersiveRetryRunnable implements Runnable {
	final SystemUiVisibilityListener listener;

	ImmersiveRetryRunnable(final SystemUiVisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// before KitKat: reset, then switch to low profile; otherwise re-apply immersive mode
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Value 1 is View.SYSTEM_UI_FLAG_LOW_PROFILE. Clearing to 0 first makes setting it a
			// real visibility change.
			listener.activity.getWindow().getDecorView()
					.setSystemUiVisibility(0);
			listener.activity.getWindow().getDecorView()
					.setSystemUiVisibility(1);
		} else {
			LowProfileListener.MakeImmersive(listener.activity);
		}
	}
}
