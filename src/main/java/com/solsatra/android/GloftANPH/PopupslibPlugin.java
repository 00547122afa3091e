/*
 * Connects the pop-up bridge to the host's plugin lifecycle. Only `attach` does any work: it
 * passes the activity and the game view to `InitBridgeLibrary`. The game view must be a
 * `RelativeLayout`, because the cast throws otherwise. The other hooks are empty, and
 * `onActivityResult` always returns false.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

public class PopupslibPlugin implements Plugin
{	
	@Override
	public void attach(Activity act, ViewGroup gameView) {
	    PopUpsBridgeClass.InitBridgeLibrary(act, (RelativeLayout)gameView);
	}
	
	@Override
	public void onPause() {}
	
	@Override
	public void onPostPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onPostResume() {}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	return false;
    }
}
