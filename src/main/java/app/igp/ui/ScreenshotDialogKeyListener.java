/*
 * Key handler for the screenshot dialog. When Back is released it cancels the dialog and, with
 * finish-on-close set and a type 0 game, also finishes the screenshot screen.
 */
package app.igp.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solsatra.android2d.igp.IGPScreenshot;

public class ScreenshotDialogKeyListener implements DialogInterface.OnKeyListener {
    public final IGPScreenshot screenshot;
    public final Dialog dialog;

    public ScreenshotDialogKeyListener(IGPScreenshot screenshot, Dialog dialog) {
        this.screenshot = screenshot;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Key-down events return false so the dialog handles them as usual, while every key-up,
        // Back or not, is consumed.
        if (event.getAction() != KeyEvent.ACTION_UP) return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            if (IGPConfig.finishOnClose && screenshot.oGame.type == 0) {
                screenshot.finish();
            }
        }
        return true;
    }
}
