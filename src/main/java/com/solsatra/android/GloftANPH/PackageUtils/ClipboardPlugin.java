/*
 * attach keeps the activity as the static context. CopyToClipboard stores the text in the shared
 * static field and queues ClipboardCopyTask on the main looper, so the copy step itself runs on
 * the UI thread. The lifecycle hooks do nothing, and activity results are never claimed.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

/**
 * Copies text from the native side to the clipboard.
 */
public class ClipboardPlugin implements Plugin
{
	public static Context context = null;
	public static String clipboardText = "";

	@Override
	public void attach(Activity activity, ViewGroup view)
	{
		context = activity;
	}

	public static void CopyToClipboard(String text)
	{
		clipboardText = text;
		// Posting through a Handler on the main looper lets CopyToClipboard be called from any
		// thread, the native one included.
		new Handler(Looper.getMainLooper()).post(new ClipboardCopyTask());
	}

	@Override
	public void onPause() {}

	@Override
	public void onPostPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onPostResume() {}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// False leaves the result to other handlers.
		return false;
	}
}
