/*
 * Displays a request in the shared SUtils.toast, which is kept apart from popupToast. When the
 * request has no usable text, it falls back to the toast_message string resource.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.view.View;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.R;

class ToastShowTask implements Runnable {
	final ToastRequest request;

	ToastShowTask(final ToastRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		try {
			if (SUtils.toast == null) {
				SUtils.toast = Toast.makeText(SUtils.getApplicationContext(),
						R.string.toast_message, request.duration);
			}
			// Null, empty or the literal "???" all fall back to the default message; for example,
			// text "???" shows toast_message.
			if (request.text != null && !request.text.equals("") && !request.text
					.equals("???")) {
				SUtils.toast.setText(request.text);
			} else {
				SUtils.toast.setText(R.string.toast_message);
			}
			SUtils.toast.setDuration(request.duration);

			// As with popupToast, a toast already on screen is updated in place rather than shown
			// again.
			final View v = SUtils.toast.getView();
			if (v == null || !v.isShown()) {
				SUtils.toast.show();
			}
		} catch (final Exception ex) {
		}
	}
}
