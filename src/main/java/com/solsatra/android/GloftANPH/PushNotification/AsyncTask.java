package com.solsatra.android.GloftANPH.PushNotification;

import android.os.Handler;
import android.os.Looper;

import app.push.message.PushTaskRunner;

/**
 * The push area's own task: a(P) runs on a thread of its own (the primary run), then the task is handed
 * to the main thread (the secondary run), where its result is delivered to b(R).
 */
public abstract class AsyncTask<P, Pr, R> {
	public boolean primary = true;
	private P param;
	private R result;

	protected abstract R a(P param);

	/** The result, on the main thread. */
	protected void b(R result) {
	}

	public final void execute(P param) {
		this.param = param;
		new Thread(new PushTaskRunner(this, 0), getClass().getSimpleName()).start();
	}

	public void runPrimary() {
		result = a(param);
		primary = false;
		new Handler(Looper.getMainLooper()).post(new PushTaskRunner(this, 1));
	}

	public void runSecondary() {
		b(result);
	}
}
