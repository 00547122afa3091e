/*
 * Lifecycle contract that a launch class implements so that PluginProxyService can drive it.
 * attach supplies the host service, loader and package info and is called before start. destroy
 * runs when the host service is destroyed.
 */
package app.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

public interface PluginService {
    int onStartCommand(Intent intent, int flags, int startId);

    void onStart(Intent intent, int startId);

    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void attach(String pluginName, String pluginPath, Service service, ClassLoader loader, PackageInfo packageInfo, boolean replaceResource, String commActivityName);

    void destroy();

    void start();
}
