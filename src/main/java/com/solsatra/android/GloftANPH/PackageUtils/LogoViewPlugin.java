/*
 * attach stores itself as the static instance, builds a LogoImageView sized to the screen, and
 * queues AddLogoViewTask on the UI thread. HideLogo, called from the native side, queues
 * RemoveLogoViewTask on the UI thread. It does so only after an attach has created the logo view.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.GloftANPH.R;

/**
 * Shows the logo over the game view from the start until the native side removes it.
 */
public class LogoViewPlugin implements Plugin
{
	/**
	 * The most recently attached plugin; HideLogo reaches the logo through it.
	 */
	public static LogoViewPlugin instance = null;

	Activity activity = null;
	ViewGroup parentView = null;
	ImageView logoView = null;

	@Override
	public void attach(Activity activity, ViewGroup view)
	{
		instance = this;
		this.activity = activity;
		parentView = view;

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The logo is sized to the display's pixel size read at attach time.
		logoView = new LogoImageView(activity, R.drawable.logo, metrics.widthPixels, metrics.heightPixels);
		activity.runOnUiThread(new AddLogoViewTask(this));
	}

	public static void HideLogo()
	{
		// Before attach, instance is null and the call does nothing.
		if (instance != null && instance.logoView != null)
			instance.activity.runOnUiThread(new RemoveLogoViewTask(instance));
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
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
