/*
 * Sends game analytics events to Firebase Analytics through one static instance that Init must
 * create first. Until Init has run, tracking, reset and the dummy event all return without doing
 * anything. Each event carries its action and label, plus an optional value, as string parameters
 * in a Bundle.
 */
package com.solsatra.android.GloftANPH.GoogleFirebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleFirebase {
	private static String TAG = "GoogleFirebase";

	public static Context context = null;
    private static FirebaseAnalytics m_FirebaseAnalytics = null;

	public static void Init(Context con)
	{
		context= con;
		m_FirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	public static  void trackEventFirebase(String eventName,String eventAction,String eventLabel,Long eventValue)
	{
		try
		{
			// Exceptions thrown while building or logging the event are caught and dropped, so a
			// tracking failure does not reach the caller.
			if(m_FirebaseAnalytics != null)
			{
				Bundle params = new Bundle();
                    params.putString("Action",eventAction);
                    params.putString("Label",eventLabel);
		
				// A null value leaves the Value key out. A non-null one is sent as its decimal
				// text, so 42L becomes "42".
				if(eventValue != null)
				 {
                    params.putString("Value", String.valueOf(eventValue));
				}
  				m_FirebaseAnalytics.logEvent(eventName,params);
			}
		}
		catch(Exception e)
		{}
	}

	public static void resetAnalyticsDataFirebase()
	{
		if(m_FirebaseAnalytics != null)
			m_FirebaseAnalytics.resetAnalyticsData();
	}

	public static void sendDummyEventFirebase()
    {
        if (m_FirebaseAnalytics != null)
		{
			Bundle params = new Bundle();
			params.putString("Action", "NONE");
			params.putString("Label", "NONE");
            params.putString("Value", "0");
			
			m_FirebaseAnalytics.logEvent("DUMMY_EVENT_TRACK", params);
		}
	}

	public static void imAliveFirebase(){
		if(m_FirebaseAnalytics != null){
		}
    }

}
