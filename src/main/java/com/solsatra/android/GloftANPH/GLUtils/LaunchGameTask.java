package com.solsatra.android.GloftANPH.GLUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the launch ping to the redirect server and clears the flags it reported. The lock keeps
 * two launches from pinging at the same time; a failed ping is dropped.
 */
final class LaunchGameTask implements Runnable {

	LaunchGameTask(final String launcherName, final int launchMethod) {
	}

	@Override
	public void run() {
		Tracking.flagLock.lock();
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(
					Tracking.buildURL(Tracking.redirectUrlTemplate)).openConnection();
			try {
				connection.setConnectTimeout(Tracking.timeoutMs);
				connection.setReadTimeout(Tracking.timeoutMs);
				connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
			Tracking.clearFlags();
		} catch (final Exception ignore) {
		} finally {
			Tracking.flagLock.unlock();
		}
	}
}
