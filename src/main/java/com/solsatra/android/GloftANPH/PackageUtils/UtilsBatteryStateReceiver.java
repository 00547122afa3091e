package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Receives the battery broadcasts and passes the charge level to the native side.
 */
public class UtilsBatteryStateReceiver extends BroadcastReceiver
{
	public static IntentFilter getIntentFilter()
	{
		return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	}

	/**
	 * Passes the level in percent of the scale, or -1 when the broadcast carries none.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		JNIBridge.SetBatteryLevel(level < 0 || scale <= 0 ? -1 : level * 100 / scale);
	}
}
