/*
 * Plugin lifecycle hook that stores the host activity on start and refreshes permission status. It
 * passes every activity result to IAPLib, then handles request code 60 itself. Only onPluginStart
 * and onActivityResult do any work.
 */
package com.solsatra.android2d.iap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.solsatra.android.wrapper.Utils;

import app.sdk.core.android.plugin.lifecycle.PluginListener;

public class IAPLibPlugin implements PluginListener {

	public Activity activity = null;

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPluginStart(Activity hostActivity, ViewGroup container) {
		// onActivityResult needs this activity for request 60, to build the settings intent and to
		// finish the app.
		activity = hostActivity;

		Utils.updateStatusListPermission();

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for every request code, before the request-60 handling below.
		IAPLib.handleActivityResult(requestCode, resultCode, data);

		// Request 60: unless the result is OK, send the user to this app's settings page
		switch (requestCode) {
		case 60:
			switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			// Cancel opens this app's details settings in a new task, then finishes the activity
			// and exits the process. A failure to launch settings is ignored, so the exit still
			// happens.
			case Activity.RESULT_CANCELED:
				try {
					Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.setData(Uri.parse("package:" + activity.getPackageName()));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				} catch (Exception ex) {
				}
				activity.finish();
				System.exit(0);
				return false;
			// Result code 1 opens the same settings page but keeps the app running.
			case 1:
				try {
					Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.setData(Uri.parse("package:" + activity.getPackageName()));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(i);
				} catch (Exception ex) {
				}
				break;
			// Any other result returns early and leaves Utils.permissionRequestPending unchanged.
			default:
				return false;
			}
			// Reached only after RESULT_OK or result code 1.
			Utils.permissionRequestPending = false;
			break;
		}

		// Every path that returns reports false.
		return false;
	}
}
