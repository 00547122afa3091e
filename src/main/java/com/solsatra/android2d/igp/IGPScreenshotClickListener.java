/*
 * Dialog button handler that cancels the dialog on any button press, so any cancel listener set on
 * that dialog, such as IGPScreenshotCancelListener, then runs.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class IGPScreenshotClickListener implements DialogInterface.OnClickListener {
    final IGPScreenshot screenshot;

    IGPScreenshotClickListener(IGPScreenshot screenshot2) {
        screenshot = screenshot2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
