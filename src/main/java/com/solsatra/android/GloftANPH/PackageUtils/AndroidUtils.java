package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

/**
 * The activity reference and the native pause and resume, with the steps the host runs around them.
 */
public class AndroidUtils
{
	public static Activity activity = null;

	// The answer to the last AlertDialogTask.
	public static volatile boolean dialogAnswered = false;
	public static volatile boolean dialogAccepted = false;

	private static AudioFocusListener audioFocusListener = new AudioFocusListener();

	public static void SetActivityRef(Activity activity)
	{
		AndroidUtils.activity = activity;
	}

	public static native void onPause();

	public static native void onResume();

	// Audio focus is dropped before the engine pauses, and asked for once it runs again.
	public static void onPreNativePause()
	{
		getAudioManager().abandonAudioFocus(audioFocusListener);
	}

	public static void onPostNativePause()
	{
	}

	public static void onPreNativeResume()
	{
	}

	public static void onPostNativeResume()
	{
		getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public static boolean isPermissionEnabled(String permission)
	{
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	// Closes the game: the activity finishes, and its pause then ends the process.
	public static void ExitApplication(boolean relaunch)
	{
		activity.finish();
	}

	private static AudioManager getAudioManager()
	{
		return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}
}
