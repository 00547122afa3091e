package host.plugin.core.api.lifecycle.events;

import android.app.Activity;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

/**
 * Plugin told of its host's events. The plugin manager drives it as a Plugin: attach runs
 * onHostCreate, onPause onHostPause and onResume onHostResume; onActivityResult is the Plugin call.
 */
public interface ActivityPlugin extends Plugin
{
	public void onHostPause();
	public void onHostResume();
	public void onHostStop();
	public void onHostCreate(Activity activity, ViewGroup viewGroup);
	public void onHostDestroy();

	default void attach(Activity activity, ViewGroup view)
	{
		onHostCreate(activity, view);
	}

	default void onPause()
	{
		onHostPause();
	}

	default void onResume()
	{
		onHostResume();
	}

	default void onPostPause()
	{
	}

	default void onPostResume()
	{
	}
}
