/*
 * Moves one view to the top of its parent's child order.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.os.Build;
import android.view.View;

final class BringToFrontRunnable implements Runnable {
	final View view;

	BringToFrontRunnable(final View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.bringToFront();
		// Below API 19 the parent is also invalidated so the new order is redrawn; the null check
		// skips views with no parent.
		if (Build.VERSION.SDK_INT < 19 && view.getParent() != null) {

			((View) view.getParent()).invalidate();
		}
	}
}
