/*
 * Contract every listed plugin class must implement so PluginManager can attach it and forward
 * lifecycle and activity-result calls.
 */
package com.solsatra.android.GloftANPH.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface Plugin
{
	public void attach(Activity activity, ViewGroup view);
	public void onPause();
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
	public void onPostPause();
	public void onResume();
	public void onPostResume();
}
