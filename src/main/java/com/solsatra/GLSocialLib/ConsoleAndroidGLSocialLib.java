package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * The social library's log: its debug lines and its errors go to the Android log under one tag.
 */
public class ConsoleAndroidGLSocialLib
{
	private static final String TAG = "GLSocialLib";

	public static void Log_Debug(String message)
	{
		Log.d(TAG, message);
	}

	public static void Log_Major_Error(String message)
	{
		Log.e(TAG, message);
	}

	public static void Log_Fatal_Error(String message)
	{
		Log.e(TAG, message);
	}
}
