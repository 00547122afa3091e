/*
 * Click handler that cancels the screenshot dialog and then, when finish-on-close is configured
 * and the shown game is type 0, also finishes the screenshot screen behind it.
 */
package app.igp.ui;

import android.app.Dialog;
import android.view.View;

import com.solsatra.android2d.igp.IGPScreenshot;

public class ScreenshotDialogClickListener implements View.OnClickListener {
    public final IGPScreenshot screenshot;
    public final Dialog dialog;

    public ScreenshotDialogClickListener(IGPScreenshot screenshot, Dialog dialog) {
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
