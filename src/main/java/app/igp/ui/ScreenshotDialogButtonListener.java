/*
 * Button handler for the screenshot dialog. It always cancels the dialog, and it finishes the
 * screenshot screen only when finish-on-close is configured and the game type is 0.
 */
package app.igp.ui;

import android.app.Dialog;
import android.view.View;

import com.solsatra.android2d.igp.IGPScreenshot;

public class ScreenshotDialogButtonListener implements View.OnClickListener {
    public final IGPScreenshot screenshot;
    public final Dialog dialog;

    public ScreenshotDialogButtonListener(IGPScreenshot screenshot, Dialog dialog) {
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
