/*
 * Connects the popups bridge to the host's plugin lifecycle: only plugin start does work, passing
 * the activity and main view to the bridge, and every other callback does nothing.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

public class PopupslibPlugin implements Plugin {

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup mainViewGroup) {
		// The cast requires the host's main view group to be a RelativeLayout; any other layout
		// throws ClassCastException here.
		PopUpsBridgeClass.InitBridgeLibrary(activity, (android.widget.RelativeLayout) mainViewGroup);
	}

}
