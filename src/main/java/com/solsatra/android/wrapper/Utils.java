package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Context;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.UtilsWrapper;
import com.solsatra.android2d.iap.utils.Device;

/**
 * Static forwarders to SUtils, UtilsWrapper and Device.
 */
public class Utils {
	public static Activity getActivity()
	{
		return SUtils.getActivity();
	}
	public static Context getContext()
	{
		return UtilsWrapper.getContext();
	}

	public static boolean hasConnectivity()
	{
		// Only a positive value counts as connected.
		return SUtils.hasConnectivity()>0;
	}

	public static boolean HasSim() {
		return UtilsWrapper.HasSim();
	}

	public static String getHDIDFV() { return UtilsWrapper.getHDIDFV(); }
	
	public static String getDeviceId()
	{
		return Device.getDeviceId();
	}
}
