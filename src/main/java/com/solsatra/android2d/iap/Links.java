/*
 * Exposes values held by native code to Java: each NIAP_ method is a JNI declaration, and most
 * IAP_ methods wrap one. The access token comes from IAPLib first, the CRM feed is parsed into
 * JSON, the user name comes from IAPLib, and the project id and image URL methods return null.
 */
package com.solsatra.android2d.iap;

import org.json.JSONObject;

// The "NIAP_" functions are native calls into C++ via JNI

public class Links 
{	
	/**
	 * All members are static; the constructor does nothing.
	 */
	public Links()
	{}
	
	public static native String NIAP_GetUserCredential();
	
	public static native String NIAP_GetAnonymousCredential();
	
	public static native String NIAP_GetDeviceId();
	
	public static native String NIAP_GetClientId();
	
	public static native String NIAP_GetAccessToken();
	
	public static native String NIAP_GetLastResponseTimestamp();
	
	public static native String NIAP_GetDatacenter();
	
	public static native String NIAP_GetCRMFeed();
	
	public static native String NIAP_GetCRMUrl();
	
	public static native boolean NIAP_IsFederationOffline();
	
	public static native boolean NIAP_FederationIsInitialized();
	
	public static String IAP_GetUserCredential()
	{
		return NIAP_GetUserCredential();
	}
	
	public static String IAP_GetAnonymousCredential()
	{
		return NIAP_GetAnonymousCredential();
	}
	
	public static String IAP_GetDeviceId()
	{
		return NIAP_GetDeviceId();
	}
	
	public static String IAP_GetClientId()
	{
		return NIAP_GetClientId();
	}
	
	public static String IAP_GetAccessToken()
	{
		String accessToken = IAPLib.getAccessToken();
		// A token held on the Java side wins; only null or "" falls back to the native one.
		if (accessToken == null || accessToken.equals(""))
		{
			accessToken = NIAP_GetAccessToken();
		}
		return accessToken;
	}
	
	public static String IAP_GetLastResponseTimestamp()
	{
		return NIAP_GetLastResponseTimestamp();
	}
	
	public static String IAP_GetDatacenter()
	{
		return NIAP_GetDatacenter();
	}
	
	public static JSONObject IAP_GetCRMFeed()
	{	
		JSONObject crmSettings = null;
		
		try
		{
			// Any exception, such as text that isn't a JSON object, leaves the result null.
			crmSettings = new JSONObject(NIAP_GetCRMFeed());
		}
		catch(Exception e)
		{}
		
		return crmSettings;
	}
	
	public static String IAP_GetCRMUrl()
	{
		return NIAP_GetCRMUrl();
	}
	
	public static boolean IAP_IsFederationOffline()
	{
		return NIAP_IsFederationOffline();
	}
	
	public static boolean IAP_FederationIsInitialized()
	{
		return NIAP_FederationIsInitialized();
	}
	
	public static String IAP_GetUserName()
	{
		return IAPLib.getUserName();
	}
	
	public static String IAP_GetProjectId()
	{
		// Returns null on every call.
		return null;
	}
	
	public static String IAP_GetImageUrl(String _url)
	{
		// Ignores _url and returns null.
		return null;
	}
}
