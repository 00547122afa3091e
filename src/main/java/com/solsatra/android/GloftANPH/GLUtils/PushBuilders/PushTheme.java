package com.solsatra.android.GloftANPH.GLUtils.PushBuilders;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.solsatra.android.GloftANPH.PushNotification.SimplifiedAndroidUtils;

/**
 * PushTheme extension for for getting theme stuff
 */
public class PushTheme {
	/**
	 * The icon id
	 */
	public static int icon = 2130837658;
	/**
	 * The layout id
	 */
	public static int layoutId = 0;
	
	/**
	 * Return the icon id
	 */
	
	public static int getIcon(){
		return icon;
	}
	
	/**
	 * Method to initialize the theme
	 * @param context
	 Context
	 */	
	public static void init( Context context ){
			initCustoms( context );
	}

	/**
	 * Method to get custom objects
	 * @param context
	 Context
	 */		
	static void initCustoms( Context context ){
		// getIdentifier returns 0 when the named resource is absent; each step below falls back on
		// that 0.
		Resources res = context.getResources();
		if( SimplifiedAndroidUtils.hasCustomIcon ){
			// get custom icon			
			if( SimplifiedAndroidUtils.customIcon != null ){
				icon = res.getIdentifier( SimplifiedAndroidUtils.customIcon, "drawable", context.getPackageName() );
			}
			// Reached only when the custom name lookup failed. If customIconName is null, icon
			// keeps its earlier value and this step is skipped.
			if( icon == 0 ){
				icon = res.getIdentifier( "pn_custom_icon", "drawable", context.getPackageName() );
			}
		}else{
			// set default icon			
			icon = res.getIdentifier( "pn_icon", "drawable", context.getPackageName() );
		}

		// get custom layout
		layoutId = res.getIdentifier( "custom_notification_layout", "layout", context.getPackageName() );
		// Last resort is a fixed id, with a different one for SDK 26 and up.
		if( icon == 0 ){
			if( Build.VERSION.SDK_INT >= 26 ){
				icon = 2130837657;
			}else{
				icon = 2130903040;
			}
		}
	}

}
