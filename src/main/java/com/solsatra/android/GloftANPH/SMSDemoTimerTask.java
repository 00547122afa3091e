/*
 * Runs on the timer thread and hands the demo-end step to the UI thread; model must be set before
 * the task runs.
 */
package com.solsatra.android.GloftANPH;

import java.util.TimerTask;

public class SMSDemoTimerTask extends TimerTask {

	SMSModel model;

	@Override
	public void run() {
		SMSUtils.log("SMSDemoTimerTask: run() begin");
		Start.activeInstance.runOnUiThread(new SMSDemoUiThread(this));
		SMSUtils.log("SMSDemoTimerTask: run() end");
	}

}
