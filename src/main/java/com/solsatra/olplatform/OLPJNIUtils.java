/*
 * Static helpers that read device and app state through one Activity kept in a static field, which
 * SetActivity must set first. The package, volume and music calls dereference that field directly,
 * while the memory and user-agent queries return 0 or an empty string when it is unset.
 */
package com.solsatra.olplatform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.webkit.WebView;

public class OLPJNIUtils {
    /**
     * Cached user agent; empty means it has not been fetched yet or the fetch failed, so the next
     * call tries again.
     */
    public static String userAgent = "";
    public static Activity activity = null;

    public static void SetActivity(Activity someActivity)
    {
        activity = someActivity;
    }

    public static String getPackageName()
    {
        Context applicationContext = activity.getApplicationContext();
        return applicationContext.getPackageName();
    }

    public static int GetSoundVolume()
    {
        int percentVolume = 0;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(maxVolume != 0)
            percentVolume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume);
        return percentVolume;
    }
    
    public static float GetApplicationUsedMemory()
    {
        if(activity == null)
            return 0;
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // Device-wide total memory minus available memory, in bytes, widened to float.
        return memoryInfo.totalMem - memoryInfo.availMem;
    }
    
    public static String GetWebViewUserAgent()
    {
    	if(activity == null)
    		return "";
    	
    	if(userAgent.isEmpty()) {
        	// Called off the UI thread, this only queues the fetch and the method returns the
        	// cache as it stands, so the new value appears on a later call; called on the UI
        	// thread, the runnable runs at once.
        	activity.runOnUiThread(new Runnable()
        	{
        		public void run()
        		{
        			WebView webView;
        			try {
        				webView = new WebView(activity);
        				userAgent = webView.getSettings().getUserAgentString();
        			}
        			catch (Exception e)
        			{
        				userAgent = "";
        			}
        		}
        	});
    	}
        return userAgent;
    }
    
	public static void PauseUserMusic()
    {
		Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        activity.sendBroadcast(i);
    }
}
