/*
 * Class names registered after the primary list, so these plugins receive callbacks last.
 */
package app.iap.plugin.core;

public class SecondaryPlugins
{
	public static String[] entries = 
	{ 
		"com.solsatra.GLSocialLib.SocialPlugin",
		"com.solsatra.android.GloftANPH.AndroidLayerUtils",
	};
}
