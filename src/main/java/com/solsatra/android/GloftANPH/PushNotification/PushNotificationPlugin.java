/*
 * On each attach it sets up the push theme and starts this install's registration on a background
 * thread. The message receiver is registered only once per process.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushTheme;
import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

/**
 * The push notifications' start (PrimaryPlugins): on attach, the notification theme, the receiver that
 * hands each message's payload to the engine, and this install's registration.
 */
public class PushNotificationPlugin implements Plugin {
	/**
	 * Static, so later attaches reuse the receiver instead of registering it again.
	 */
	private static PushReceiver receiver;

	@Override
	public void attach(Activity activity, ViewGroup view) {
		PushTheme.init(activity);
		if (receiver == null) {
			receiver = new PushReceiver();
			// Registered on the application context and not exported, so only broadcasts from this
			// app reach it, and it stays registered after the activity ends.
			ContextCompat.registerReceiver(activity.getApplicationContext(), receiver,
					new IntentFilter("com.solsatra.android.GloftANPH_pushbroadcast"), ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		// Registration runs again on every attach, as a push AsyncTask whose background work runs
		// off the main thread.
		new GcmRegistrationTask(new SimplifiedAndroidUtils()).execute(new Bundle());
	}

	@Override
	public void onPause() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onPostPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPostResume() {
	}
}
