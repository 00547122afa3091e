/*
 * Dialog button handler that cancels the dialog, which in turn fires any cancel listener attached,
 * such as ScreenshotCancelListener.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class ScreenshotDismissListener implements DialogInterface.OnClickListener {

    final IGPScreenshot screen;
    
    ScreenshotDismissListener(IGPScreenshot igpscreen) {
        screen = igpscreen;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
