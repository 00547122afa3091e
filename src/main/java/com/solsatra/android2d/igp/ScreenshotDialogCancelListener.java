/*
 * Dialog button handler whose only action is cancelling the dialog, which also fires any cancel
 * listener set on it.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class ScreenshotDialogCancelListener implements DialogInterface.OnClickListener {
    
    final IGPScreenshot screen;
    
    ScreenshotDialogCancelListener(IGPScreenshot igpscreen) {
        screen = igpscreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
