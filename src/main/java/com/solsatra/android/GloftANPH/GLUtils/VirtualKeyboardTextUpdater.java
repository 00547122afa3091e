/*
 * Replaces the keyboard's text and moves the cursor to its end, but only while the keyboard is
 * visible; otherwise the update is dropped.
 */
package com.solsatra.android.GloftANPH.GLUtils;

final class VirtualKeyboardTextUpdater implements Runnable {
	final VirtualKeyboard keyboard;
	final String text;

	VirtualKeyboardTextUpdater(final VirtualKeyboard keyboard,
			final String text) {
		this.keyboard = keyboard;
		this.text = text;
	}

	@Override
	public void run() {
		if (VirtualKeyboard.isKeyboardVisible()) {
			keyboard.setText(text);
			keyboard.setSelection(keyboard.getText().length());
		}
	}
}
