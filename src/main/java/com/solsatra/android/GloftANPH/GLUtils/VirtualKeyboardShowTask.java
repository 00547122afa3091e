/*
 * Configures the VirtualKeyboard edit view for one input request and attaches it, doing nothing if
 * the keyboard is already visible. It sets options, input type, text, cursor and length limit, and
 * records the view that regains focus on hide. It then inserts the keyboard at index 0 of the
 * layout and requests focus.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

final class VirtualKeyboardShowTask implements Runnable {
	final int imeFlags;
	final VirtualKeyboard keyboard;
	final int inputType;
	final String text;
	final View view;
	final int maxLength;

	VirtualKeyboardShowTask(final int imeFlags,
			final VirtualKeyboard keyboard, final int inputType,
			final String text, final View view, final int maxLength) {
		this.imeFlags = imeFlags;
		this.keyboard = keyboard;
		this.inputType = inputType;
		this.text = text;
		this.view = view;
		this.maxLength = maxLength;
	}

	@Override
	public void run() {
		if (VirtualKeyboard.isKeyboardVisible()) {
			return;
		}

		// Only a zero imeFlags sets IME_FLAG_NO_FULLSCREEN; a nonzero value leaves the current
		// options unchanged.
		if (imeFlags == 0) {
			keyboard.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}

		// caller's input type combined with the visible-password variation
		keyboard.setRawInputType(inputType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		keyboard.setText(text);
		// Puts the cursor after the last character; for example, text "abc" leaves it at index 3.
		keyboard.setSelection(keyboard.getText().length());

		VirtualKeyboard.focusView = view;

		// A maxLength of 0 or less skips setFilters, so a limit set by an earlier request stays in
		// force.
		if (maxLength > 0) {

			keyboard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}

		try {

			// Index 0 places the keyboard first in the layout's child order, beneath its siblings.
			VirtualKeyboard.layout.addView(keyboard, 0);

		} catch (final java.lang.Exception ignore) {

		}

		if (!keyboard.requestFocus()) {

		}
	}
}
