/*
 * Raises every child of TopLayer.container whose tag is a ChildTag above the untagged children.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.view.View;

import java.util.ArrayList;

final class BringTaggedChildrenToFrontRunnable implements Runnable {
	@Override
	public void run() {
		// Views are collected first and raised afterwards because bringToFront reorders the
		// container, which would shift indexes during the first loop.
		final ArrayList<View> taggedViews = new ArrayList<View>();

		for (int i = 0; i < TopLayer.container.getChildCount(); i++) {
			final View currentView = TopLayer.container.getChildAt(i);

			if (currentView.getTag() instanceof ChildTag) {
				taggedViews.add(currentView);
			}
		}

		for (final View v : taggedViews) {
			v.bringToFront();
		}
	}
}
