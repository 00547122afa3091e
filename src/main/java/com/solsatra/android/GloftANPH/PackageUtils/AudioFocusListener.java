/*
 * Forwards audio focus changes to native code: a transient or permanent loss reports false and a
 * gain reports true. Any other focus code, such as a ducking loss, falls through and reports
 * nothing.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	@Override
	public void onAudioFocusChange(int focus)
	{
		switch (focus)
		{
			// Pause playback
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			{
				JNIBridge.NativeAudioFocusChanged(false);
				break;
			}

			case AudioManager.AUDIOFOCUS_LOSS:
			{
				// Pause playback
				JNIBridge.NativeAudioFocusChanged(false);
				break;
			}

			case AudioManager.AUDIOFOCUS_GAIN:
			{
				// Resume or start playback
				JNIBridge.NativeAudioFocusChanged(true);
				break;
			}
		}
	}
}
