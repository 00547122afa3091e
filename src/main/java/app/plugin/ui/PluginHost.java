/*
 * Contract for loading a plugin into a host activity with a given class loader, package info and
 * resource flag, and for giving out its inflater.
 */
package app.plugin.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;

public interface PluginHost {

    void loadPlugin(String path, Activity host, ClassLoader classLoader, PackageInfo packageInfo, boolean replaceResource);

    LayoutInflater getLayoutInflater();

    void initialize();

}
