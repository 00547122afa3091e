/*
 * Plugin that creates a VirtualKeyboard for the activity and its view group on attach, and hides
 * the keyboard on pause if it is showing. The other lifecycle hooks do nothing, and returning
 * false leaves activity results unhandled.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.GLUtils.VirtualKeyboard;
import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

public class VirtualKeyboardPlugin implements Plugin{

    @Override
    public void attach(Activity activity, ViewGroup viewGroup){
        new VirtualKeyboard(activity, viewGroup);
    }

	@Override
	public void onResume() {
	}

	@Override
	public void onPostResume() {
	}

	@Override
	public void onPause() {
		if (VirtualKeyboard.isKeyboardVisible())
			VirtualKeyboard.HideKeyboard();
	}

	@Override
	public void onPostPause() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent returningIntent) {
		return false;
	}

}
