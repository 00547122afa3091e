/*
 * Fully qualified class names that PluginManager.attach loads first, in this order, before the
 * secondary list. The array order is also the order in which the plugins are attached and receive
 * every lifecycle call. A name that cannot be loaded or instantiated is skipped.
 */
package app.iap.plugin.core;

public class PrimaryPlugins
{
	public static String[] entries = 
	{
		/** PLUGINS ON ANDROID*/
		"com.solsatra.android.GloftANPH.PushNotification.PushNotificationPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.VirtualKeyboardPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.LocationPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.LogoViewPlugin",
		"com.solsatra.android.GloftANPH.GLUtils.TrackingPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.AppDetectionPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.PermissionPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.ClipboardPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.WifiInfoPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.QALogsPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.GoogleAdIdPlugin",
		"com.solsatra.android.GloftANPH.PackageUtils.AdBlockerPlugin",
	};
};
