package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

public class TrackingPlugin implements Plugin {

	public TrackingPlugin() {
	}

	@Override
	public void onPostResume() {
		// Runs on every resume, not just the first. The flags are set before the launch task
		// starts.
		Tracking.setFlag(17);
		Tracking.onLaunchGame(2);
	}

	@Override
	public void onPause() {

	}

	@Override
	public boolean onActivityResult(final int arg0, final int arg1,
			final Intent arg2) {

		return false;
	}

	@Override
	public void attach(final Activity arg0, final ViewGroup arg1) {

		// Fills the tracking fields, so attach has to come before onPostResume for buildURL to have
		// values.
		Tracking.init();
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPostPause() {

	}
}
