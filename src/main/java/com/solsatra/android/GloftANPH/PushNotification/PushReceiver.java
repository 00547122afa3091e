/*
 * Forwards the "get_broadcast_push" string extra of each received broadcast to native code through
 * SimplifiedAndroidUtils.nativeSendPNData.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PushReceiver extends BroadcastReceiver {

	public void onReceive(Context ctx, Intent notification) {
		// A missing extra yields null, which is passed on as is.
		String data = notification.getStringExtra("get_broadcast_push");
    	SimplifiedAndroidUtils.nativeSendPNData(data);
	}
}
