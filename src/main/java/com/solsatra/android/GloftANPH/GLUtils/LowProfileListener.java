package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

/**
 * Hides the system bars over an activity and hides them again whenever they come back.
 */
public class LowProfileListener {

	public static void ActivateImmersiveMode(final Activity activity) {
		activity.getWindow().getDecorView()
				.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(activity));
		activity.runOnUiThread(new ImmersiveRunnable(activity));
	}

	public static void MakeImmersive(final Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			return;
		}

		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * The volume keys bring the bars back; they are hidden again after the key.
	 */
	public static void onKeyDown(final Activity activity, final int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			activity.getWindow().getDecorView().postDelayed(new ImmersiveRunnable(activity), 500);
		}
	}
}
