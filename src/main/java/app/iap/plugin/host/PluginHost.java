/*
 * Fronts the plugin manager for an activity, forwarding each call to it and wrapping pause and
 * resume in native hooks from AndroidUtils. Pause runs native pre-pause, plugin onPause, native
 * pause, plugin onPostPause, then native post-pause.
 */
package app.iap.plugin.host;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils;
import app.iap.plugin.core.PluginManager;

public class PluginHost {
    public PluginManager manager = new PluginManager();

    public void onPause() {
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPreNativePause();
        manager.onPause();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPause();
        manager.onPostPause();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPostNativePause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handled flag returned by the manager is discarded.
        this.manager.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void attach(Activity activity, ViewGroup view) {
        // The activity reference is stored before any plugin is instantiated or attached.
        AndroidUtils.SetActivityRef(activity);
        this.manager.attach(activity, view);
    }

    /**
     * Mirrors onPause: plugin onResume runs before the native resume, and plugin onPostResume runs
     * after it.
     */
    public void onResume() {
        AndroidUtils.onPreNativeResume();
        manager.onResume();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onResume();
        manager.onPostResume();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPostNativeResume();
    }
}
