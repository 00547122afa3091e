/*
 * Shows the request's text in the shared SUtils.popupToast, creating it on first use and reusing
 * that one instance afterwards.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.view.View;
import android.widget.Toast;

class TextToastShowTask implements Runnable {
	final TextToastRequest request;

	TextToastShowTask(final TextToastRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		try {
			if (SUtils.popupToast == null) {
				SUtils.popupToast = Toast.makeText(
						SUtils.getApplicationContext(), request.text,
						request.duration);
			}

			SUtils.popupToast.setText(request.text);
			SUtils.popupToast.setDuration(request.duration);

			// show is skipped while the toast view is on screen, so a new request updates the
			// visible toast instead of queueing another; a null view always shows.
			final View v = SUtils.popupToast.getView();
			if (v == null || !v.isShown()) {
				SUtils.popupToast.show();
			}
		} catch (final Exception ex) {
		}
	}
}
