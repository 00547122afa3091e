/*
 * Bridges purchase events from Java to native code: each public IAP_ method passes its arguments
 * unchanged to the matching NIAP_ method. The NIAP_ methods have no Java body, so the library that
 * implements them must be loaded before any of these are called, or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.solsatra.android2d.iap;

public class IAP_CallBack {
	/**
	 * These are declarations only; JNI binds each name to a function in the loaded native library.
	 */
	public static native void NIAP_OnPurchaseRequestCancelCallback();

	public static native void NIAP_OnLimitRequestCallback(String jsonLimits);

	public static native void NIAP_OnPurchaseRequestSentCallback();
	
	public static native void NIAP_OnReLoadFeedCallback();
	
	public static native void NIAP_GetListItemsRestoreCB(String[] _items);
	
	public static native void NIAP_GetSubscriptionStatusCB(String subscriptionStatus);
	
	public static native void NIAP_GetLimitsValidationCB(boolean isAvailable);

	public static native void NIAP_GetListInfoRestoreCB(String[] _infos);


	/* ******************* CALLS INTO C++ FROM JAVA *******************/
	public static void IAP_OnPurchaseRequestCancelCallback()
	{
		NIAP_OnPurchaseRequestCancelCallback();
	}
	
	public static void IAP_OnLimitRequestCallback(String jsonLimits)
	{
		NIAP_OnLimitRequestCallback(jsonLimits);
	}
	
	public static void IAP_OnPurchaseRequestSentCallback()
	{
		NIAP_OnPurchaseRequestSentCallback();
	}
	
	public static void IAP_OnReLoadFeedCallback()
	{
		NIAP_OnReLoadFeedCallback();
	}
	
	/**
	 * The array reference is passed through as is; no copy is made here.
	 */
	public static void IAP_GetListItemsRestoreCB(String[] _items)
	{
		NIAP_GetListItemsRestoreCB(_items);
	}
	
	public static void IAP_GetSubscriptionStatusCB(String subscriptionStatus)
	{
		NIAP_GetSubscriptionStatusCB(subscriptionStatus);
	}
	
	public static void IAP_GetLimitsValidationCB(boolean isAvailable)
	{
		NIAP_GetLimitsValidationCB(isAvailable);
	}

	public static void IAP_GetListInfoRestoreCB(String[] _infos)
	{
		NIAP_GetListInfoRestoreCB(_infos);
	}

}
