/*
 * Handles clicks on a dialog's close control. It cancels the dialog, then finishes the screenshot
 * screen when finishOnClose is set and the shown game's type is 0, the same as the back-key path.
 */
package app.igp.ui;

import android.app.Dialog;
import android.view.View;

import com.solsatra.android2d.igp.IGPScreenshot;

public class DialogCloseClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final IGPScreenshot screenshot;

    public DialogCloseClickListener(IGPScreenshot screenshot, Dialog dialog) {
        this.screenshot = screenshot;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (IGPConfig.finishOnClose && screenshot.oGame.type == 0) {
            screenshot.finish();
        }
    }
}
