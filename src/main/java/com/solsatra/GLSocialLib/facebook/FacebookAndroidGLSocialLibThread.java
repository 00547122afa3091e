/*
 * Runs a background thread with its own Android message loop and exposes that loop's Handler
 * through the static m_handler, so other code can post work to run on this thread. run prepares
 * the Looper, creates the Handler bound to it, then blocks in Looper.loop until the loop quits.
 * Any Throwable is logged as a major error.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Handler;
import android.os.Looper;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

import app.messages.MessageBuilder;

public class FacebookAndroidGLSocialLibThread extends Thread
{
	/**
	 * Stays null until run has created the Handler, so callers must let the thread start before
	 * posting. Because it is static, a second thread would replace it.
	 */
	static public Handler m_handler;
	public void run() {
        try {
		        	ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread Looper.prepare()");

		        	Looper.prepare();

		        	ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread m_handler = new Handler()");

		        	// Must come after Looper.prepare, because a Handler built with no argument
		        	// binds to the current thread's Looper.
		        	m_handler = new Handler();

		        	ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread Looper.loop();");

		        	Looper.loop();

		        	ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread end loop");
		        } catch(Throwable t) {
		        	ConsoleAndroidGLSocialLib.Log_Major_Error(MessageBuilder.startBuilder("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLibThread halted due to an error").append(t.toString()).toString());
		        }
	}
}
