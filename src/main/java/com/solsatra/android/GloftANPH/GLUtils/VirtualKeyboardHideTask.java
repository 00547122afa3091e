/*
 * If the keyboard is visible, removes the VirtualKeyboard instance from its layout. When focusView
 * is set, focus is first handed back to that view.
 */
package com.solsatra.android.GloftANPH.GLUtils;

class VirtualKeyboardHideTask implements Runnable {
	final VirtualKeyboard keyboard;

	VirtualKeyboardHideTask(final VirtualKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void run() {
		if (VirtualKeyboard.isKeyboardVisible()) {
			if (VirtualKeyboard.focusView != null) {
				// Focus is requested before removal so the saved view holds focus once the
				// keyboard leaves the layout.
				VirtualKeyboard.focusView.requestFocus();
				VirtualKeyboard.layout.removeView(VirtualKeyboard.instance);
			} else {
				VirtualKeyboard.layout.removeView(VirtualKeyboard.instance);
			}
		}
	}
}
