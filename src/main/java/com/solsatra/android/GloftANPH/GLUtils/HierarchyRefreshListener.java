/*
 * Calls TopLayer.Refresh whenever a child is added to the ViewGroup it listens on; removing a
 * child triggers nothing.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.view.View;
import android.view.ViewGroup;

class HierarchyRefreshListener implements ViewGroup.OnHierarchyChangeListener {
	@Override
	public void onChildViewAdded(final View parent, final View child) {
		TopLayer.Refresh();
	}

	@Override
	public void onChildViewRemoved(final View parent, final View child) {

	}
}
