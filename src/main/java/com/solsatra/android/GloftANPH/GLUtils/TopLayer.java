package com.solsatra.android.GloftANPH.GLUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Keeps the views presented over the game surface in front of it.
 */
public class TopLayer {
	public static ViewGroup container = null;

	public static void SetContainer(final RelativeLayout layout) {
		container = layout;
		// Whatever is added later (the game view included) sends the tagged views to the front again.
		container.setOnHierarchyChangeListener(new HierarchyRefreshListener());
	}

	/**
	 * Adds the view to the container when it has no parent yet, tags it, and brings it to the front.
	 */
	public static void Present(final View view) {
		view.setTag(new ChildTag());

		if (view.getParent() == null) {
			container.addView(view);
		}

		container.post(new BringToFrontRunnable(view));
	}

	public static void Refresh() {
		container.post(new BringTaggedChildrenToFrontRunnable());
	}
}
