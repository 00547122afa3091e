/*
 * Run on the UI thread by SMSDemoTimerTask; ends the demo through that task's model.
 */
package com.solsatra.android.GloftANPH;

class SMSDemoUiThread extends Thread{

	final SMSDemoTimerTask task;

	SMSDemoUiThread(SMSDemoTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		SMSUtils.log("runOnUiThread(): run()");
		task.model.setDemoEnded2();
	}

}
