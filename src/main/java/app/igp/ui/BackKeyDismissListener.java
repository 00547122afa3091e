/*
 * Cancels a dialog when the back key is released, then finishes the screenshot screen if
 * finishOnClose is set and the shown game's type is 0.
 */
package app.igp.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solsatra.android2d.igp.IGPScreenshot;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public final Dialog dialog;
    public final IGPScreenshot screenshot;

    public BackKeyDismissListener(IGPScreenshot screenshot, Dialog dialog) {
        this.screenshot = screenshot;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

        // Key-down events return false and go to the dialog's default handling, so one press acts
        // only once.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            if (IGPConfig.finishOnClose && screenshot.oGame.type == 0) {
                screenshot.finish();
            }
        }
        // Every key-up, back or not, is reported as consumed.
        return true;
    }
}
