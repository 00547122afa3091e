/*
 * Android service that hosts a plugin service loaded at runtime from an installed plugin file and
 * forwards its own lifecycle callbacks to it. The first intent that arrives through onBind,
 * onStart or onStartCommand goes to startPlugin. startPlugin resolves the install path, builds
 * package info and a class loader through PluginStatic, creates the named launch class, attaches
 * it and starts it. Later intents only check that they name the same plugin and launch component.
 * Once pluginStarted is true, lifecycle calls go straight to the plugin.
 */
package app.plugin.proxy;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import app.plugin.service.PluginService;

import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PathUtils;
import com.nearme.plugin.framework.PluginStatic;

import java.io.File;
import java.io.IOException;

public class PluginProxyService extends Service {

    /**
     * Null until startPlugin creates it; the shown code never replaces or clears it afterwards.
     */
    public PluginService plugin;
    public String pluginName;
    public String launchComponent;
    public String commActivityName;
    public String pluginPath;
    /**
     * Only the value 1 makes attach receive true for its resource flag.
     */
    public int hostResourceMode;
    /**
     * Set after the first lifecycle call is forwarded to the plugin, so later calls skip
     * startPlugin.
     */
    public boolean pluginStarted;

    public PluginProxyService() {
    }

    public final boolean startPlugin(Intent intent) {
        if (intent == null) {
            LogUtils.log("PluginProxyService", "startPlugin::intent is empty");
            return false;
        } else {
            // Logging is set up from the intent first, so every later log line uses its enable
            // flag and tag.
            LogUtils.logInit(intent.getBooleanExtra("LOG_ENABLE", true), intent.getStringExtra("LOG_TAG"));
            LogUtils.log(LogUtils.a, "PluginProxyService.startPlugin intent = " + intent);
            boolean result = true;
            String pluginName = intent.getStringExtra("PLUGIN_NAME");
            String launchComponent = intent.getStringExtra("LAUNCH_COMPONENT");
            String errorInfo = null;

            String pluginPath = null;
            try {
                // On IOException the path stays null, and the check below then reports missing
                // parameters.
                pluginPath = PathUtils.getPluginInstallPath(this, pluginName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (this.plugin == null) {
                this.pluginPath = pluginPath;
                this.pluginName = pluginName;
                this.launchComponent = launchComponent;
                this.hostResourceMode = intent.getIntExtra("USE_HOST_RESOURCES", 0);
                this.commActivityName = intent.getStringExtra("PARAM_COMM_ACT_NAME");
                // When PluginStatic.a is non-null, the extras of this intent are unmarshalled with
                // it.
                if (PluginStatic.a != null) {
                    intent.setExtrasClassLoader(PluginStatic.a);
                }

                if (!TextUtils.isEmpty(this.pluginName) && !TextUtils.isEmpty(this.pluginPath)) {
                    if (!(new File(this.pluginPath)).exists()) {
                        errorInfo = "plugin file not exsist!";
                    } else {

                        try {
                            LogUtils.log("PluginProxyService", "initPlugin");
                            PackageInfo packageInfo = PluginStatic.getOrCreatePkgInfo(this, this.pluginPath);
                            ClassLoader classLoader = PluginStatic.getOrCreateClassLoaderByPath(this, packageInfo, this.pluginPath);

                            @SuppressWarnings("unchecked")
                            Class<PluginService> launchC = (Class<PluginService>) classLoader.loadClass(this.launchComponent);
                            this.plugin = launchC.newInstance();
                            // attach runs before start, so the plugin already holds its name,
                            // path, host service, loader and package info when it starts.
                            this.plugin.attach(this.pluginName, this.pluginPath, this, classLoader, packageInfo, this.hostResourceMode == 1, this.commActivityName);
                            this.plugin.start();
                        } catch (Exception e) {
                            errorInfo = LogUtils.getExceptionInfo(e);
                        }

                    }
                } else {
                    errorInfo = "Param missing!";
                }

                // result stays true even when there is an error, which is why every caller also
                // checks that plugin is non-null.
                if (errorInfo != null) {
                    LogUtils.log(LogUtils.a, "PluginProxyService.startPlugin errInfo = " + errorInfo);
                    LogUtils.log(LogUtils.a, "attach info : pluginName = " + pluginName + ", launchService = " + launchComponent + ", pluginApkFilePath = " + pluginPath);
                } else {
                    LogUtils.log(LogUtils.a, "PluginProxyService start successfully!");
                }
            } else {
                // Once a plugin is loaded, success only means that the intent names the same
                // plugin and launch component.
                result = this.pluginName.equals(pluginName) && this.launchComponent.equals(launchComponent);
            }

            return result;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (this.pluginStarted) {
            return this.plugin.onBind(intent);
        } else {
            IBinder iBinder = null;

            // The binder comes only from a loaded plugin; otherwise the caller gets null.
            if(startPlugin(intent) && this.plugin != null) {
                iBinder = this.plugin.onBind(intent);
                this.pluginStarted = true;
            }

            return iBinder;
        }
    }

    @Override
    public void onDestroy() {
        if (plugin != null) {
            this.plugin.destroy();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (startPlugin(intent) && this.plugin != null) {
            this.plugin.onStart(intent, startId);
            this.pluginStarted = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default start mode is kept when the plugin cannot be started.
        int result = super.onStartCommand(intent, flags, startId);
        LogUtils.log("PluginProxyService", "onStartCommand::startPluginSuccess = " + this.pluginStarted);

        if (pluginStarted) {
            result = this.plugin.onStartCommand(intent, flags, startId);
        } else {
            if (startPlugin(intent) && this.plugin != null) {
                result = this.plugin.onStartCommand(intent, flags, startId);
                this.pluginStarted = true;
            }
        }

        return result;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // With no loaded plugin, false is returned, so no rebind is requested.
        return this.plugin != null ? this.plugin.onUnbind(intent) : false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Only intents marked for a plugin-internal activity get a plugin name added.
        boolean internal = intent.getBooleanExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", false);
        LogUtils.log("PluginProxyService", "startActivity::internal = " + internal);

        if (internal) {
            Bundle bundle = intent.getExtras();

            // Intents without extras pass through unchanged.
            if (bundle != null) {
                String name = "oppo_game_service.so";
                LogUtils.log("PluginProxyService", "getPluginName() = " + name);
                // A fixed name is written whatever this.pluginName holds.
                bundle.putString("PLUGIN_NAME", name);
                intent.putExtras(bundle);
            }
        }

        super.startActivity(intent);
    }
}
