package app.iap.lifecycle.plugins;

import android.app.Activity;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

/**
 * Plugin with creation, start and destroy steps. The plugin manager drives it as a Plugin:
 * attach runs onCreate; onPause, onResume and onActivityResult are the Plugin calls.
 */
public interface ActivityPlugin extends Plugin
{
	public void onStart();
	public void onCreate(Activity activity, ViewGroup view);
	public void onDestroy();

	default void attach(Activity activity, ViewGroup view)
	{
		onCreate(activity, view);
	}

	default void onPostPause()
	{
	}

	default void onPostResume()
	{
	}
}
