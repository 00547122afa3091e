package com.solsatra.android.GloftANPH.PackageUtils;

import android.view.Surface;

/**
 * Entry points of the native engine that the activity, its input and the platform receivers call.
 */
public class JNIBridge
{
	public static native void NativeInit();

	// Native touch states: 0 down, 1 move, 2 up, 3 cancel
	public static native void NativeOnTouch(int state, float x, float y, int pointerId);

	public static native void NativeKeyAction(int keyCode, boolean pressed);

	public static native void NativeVolumeAction(boolean up);

	// A null surface means the surface was destroyed.
	public static native void NativeSurfaceChanged(Surface surface, int width, int height);

	public static native void NotifyTrimMemory(int level);

	public static native void NativeOnThermalStatusChanged(int status);

	public static native void NativeAudioFocusChanged(boolean hasFocus);

	public static native void SetConnectionType(int type);

	public static native void SetBatteryLevel(int percent);

	public static native void SetWifiScannerResult(int status, String json);

	public static native void SetUserLocation(int status, double latitude, double longitude, float accuracy, String age);
}
