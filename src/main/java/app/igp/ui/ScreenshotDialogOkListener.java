/*
 * OK handler for the screenshot dialog. It cancels the dialog first, and when finish-on-close is
 * configured and the game is type 0 it also finishes the screenshot screen.
 */
package app.igp.ui;

import android.app.Dialog;
import android.view.View;

import com.solsatra.android2d.igp.IGPScreenshot;

public class ScreenshotDialogOkListener implements View.OnClickListener {
    public final IGPScreenshot screenshot;
    public final Dialog dialog;

    public ScreenshotDialogOkListener(IGPScreenshot screenshot, Dialog dialog) {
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
