package com.solsatra.android2d.iap.utils;

import android.os.Bundle;

/**
 * Runs doInBackground on a worker thread.
 */
abstract class IABAsyncTask {
	protected abstract Integer doInBackground(Bundle bundle);

	public void execute(final Bundle bundle) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInBackground(bundle);
			}
		}).start();
	}
}
