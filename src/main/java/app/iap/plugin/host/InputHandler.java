/*
 * Translates Android key and touch callbacks into native bridge calls and tells the caller whether
 * the event was consumed. Back and menu keys are forwarded and consumed on both press and release.
 * Volume releases are forwarded only when an override settings file sets LANGUAGE_WITH_VOLUME to
 * 1.
 */
package app.iap.plugin.host;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.PackageUtils.JNIBridge;

public class InputHandler {

	public boolean onKeyDown(int nKeyCode, KeyEvent msg) {
		boolean result = false;

		if ((nKeyCode == KeyEvent.KEYCODE_BACK) || (nKeyCode == KeyEvent.KEYCODE_MENU)) {
			JNIBridge.NativeKeyAction(nKeyCode, true);
			result = true;
		}

		return result;
	}

	public boolean onKeyUp(int nKeyCode, KeyEvent msg) {
		boolean result = false;

		if ((nKeyCode == KeyEvent.KEYCODE_BACK) || (nKeyCode == KeyEvent.KEYCODE_MENU)) {
			JNIBridge.NativeKeyAction(nKeyCode, false);
			result = true;
		}

		else {
			// Read on every key release other than back or menu, before the key code is checked.
			String overriddenSetting = SUtils.getOverriddenSetting("/sdcard/Android/data/com.solsatra.android.GloftANPH/files/qaTestingConfigs.txt", "LANGUAGE_WITH_VOLUME");
			if (overriddenSetting != null && overriddenSetting.equals("1")
					&& ((nKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (nKeyCode == KeyEvent.KEYCODE_VOLUME_UP))) {
				// Passes true for volume up and false for volume down; result stays false so the
				// system still applies its own volume change.
				JNIBridge.NativeVolumeAction(nKeyCode == KeyEvent.KEYCODE_VOLUME_UP ? true : false);
			}
		}

		return result;
	}

	// Native touch codes: 0 down, 1 move, 2 up, 3 cancel
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		// In down and up events the action index names the pointer that changed; its id, not its
		// index, identifies that pointer across events.
		final int actionIndex = event.getActionIndex();
		final int nId = event.getPointerId(actionIndex);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			JNIBridge.NativeOnTouch(0, event.getX(actionIndex), event.getY(actionIndex), nId);
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every active pointer, so each one is sent with its own id.
			for (int i = 0; i < event.getPointerCount(); ++i) {
				JNIBridge.NativeOnTouch(1, event.getX(i), event.getY(i), event.getPointerId(i));
			}
			result = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			JNIBridge.NativeOnTouch(2, event.getX(actionIndex), event.getY(actionIndex), nId);
			result = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			JNIBridge.NativeOnTouch(3, event.getX(actionIndex), event.getY(actionIndex), nId);
			result = true;
			break;
		// Other actions, such as hover or scroll, are reported as not handled.
		default:
			break;
		}

		return result;
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean result = false;

		return result;
	}
}
