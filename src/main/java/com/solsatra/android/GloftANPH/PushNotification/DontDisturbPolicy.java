package com.solsatra.android.GloftANPH.PushNotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Whether the phone is in its do-not-disturb time: the system's do-not-disturb mode (a schedule or the
 * user's switch) lets not every notification interrupt.
 */
public class DontDisturbPolicy {

	public static boolean isDontDisturbeTime(Context context) {
		if (Build.VERSION.SDK_INT < 23)
			return false;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int filter = manager.getCurrentInterruptionFilter();
		return filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
	}
}
