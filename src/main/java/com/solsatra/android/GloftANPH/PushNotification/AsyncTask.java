package com.solsatra.android.GloftANPH.PushNotification;

import android.os.Handler;
import android.os.Looper;

import app.push.message.PushTaskRunner;

/**
 * The push area's own task: doInBackground(P) runs on a thread of its own (the primary run), then
 * the task is handed to the main thread (the secondary run), where its result is delivered to
 * onPostExecute(R).
 */
public abstract class AsyncTask<P, Pr, R> {
	public boolean primary = true;
	private P param;
	private R result;

	protected abstract R doInBackground(P param);

	/** The result, on the main thread. */
	protected void onPostExecute(R result) {
	}

	public final void execute(P param) {
		this.param = param;
		new Thread(new PushTaskRunner(this, 0), getClass().getSimpleName()).start();
	}

	public void runPrimary() {
		result = doInBackground(param);
		primary = false;
		new Handler(Looper.getMainLooper()).post(new PushTaskRunner(this, 1));
	}

	public void runSecondary() {
		onPostExecute(result);
	}
}
