package com.solsatra.android.GloftANPH.PackageUtils.PluginSystem;

public class PluginListExternal
{
	/**
	 * Loaded after the internal list. A name that fails to load is skipped.
	 */
	public static String[] externalPluginNames = 
	{ 
		"com.solsatra.GLSocialLib.SocialPlugin",
		"com.solsatra.android.GloftANPH.AndroidLayerUtils",
	};
}
