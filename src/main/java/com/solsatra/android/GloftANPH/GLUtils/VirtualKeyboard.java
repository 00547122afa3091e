package com.solsatra.android.GloftANPH.GLUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The text field that brings up the soft keyboard for the native side. It is added to the layout
 * while shown and removed when hidden.
 */
public class VirtualKeyboard extends EditText {
	public static VirtualKeyboard instance = null;
	public static ViewGroup layout = null;
	public static View focusView = null;

	public VirtualKeyboard(final Activity activity, final ViewGroup layout) {
		super(activity);
		instance = this;
		VirtualKeyboard.layout = layout;
	}

	public static boolean isKeyboardVisible() {
		return instance != null && instance.getParent() != null;
	}

	public static void ShowKeyboard(final String text, final int inputType, final int imeFlags, final int maxLength) {
		layout.post(new VirtualKeyboardShowTask(imeFlags, instance, inputType, text,
				((Activity) instance.getContext()).getCurrentFocus(), maxLength));
	}

	public static void HideKeyboard() {
		layout.post(new VirtualKeyboardHideTask(instance));
	}

	public static void SetKeyboardText(final String text) {
		layout.post(new VirtualKeyboardTextUpdater(instance, text));
	}
}
