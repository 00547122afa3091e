/*
 * Activity that holds a static slot for a current activity.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;

public class IGPPHD extends Activity	
{
	public static Activity currentActivity = null;
}
