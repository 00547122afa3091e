package com.solsatra.android.GloftANPH.PackageUtils.input;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils;
import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.PluginDispatcher;

public class PluginHost {
    private PluginDispatcher dispatcher = new PluginDispatcher();

    /**
     * Order matters: plugins pause between the native pre-pause and pause steps, and get
     * onPostPause after the native pause.
     */
    public void onPause() {
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPreNativePause();
        dispatcher.onPause();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPause();
        dispatcher.onPostPause();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPostNativePause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.dispatcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void attach(Activity activity, ViewGroup view) {
        // The activity reference is set before any plugin is loaded or attached.
        AndroidUtils.SetActivityRef(activity);
        this.dispatcher.attach(activity, view);
    }

    /**
     * Mirrors onPause: plugin pre-resume runs before the native resume, and plugin onResume runs
     * after it.
     */
    public void onResume() {
        AndroidUtils.onPreNativeResume();
        dispatcher.onPreResume();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onResume();
        dispatcher.onResume();
        com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils.onPostNativeResume();
    }
}
