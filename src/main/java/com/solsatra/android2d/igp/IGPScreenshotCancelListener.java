/*
 * Dialog cancel handler that sends the user back to the menu by calling returnToMenu on the
 * IGPScreenshot passed at construction.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class IGPScreenshotCancelListener implements DialogInterface.OnCancelListener {
    final IGPScreenshot screenshot;

    IGPScreenshotCancelListener(IGPScreenshot screenshot2) {
        screenshot = screenshot2;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        screenshot.returnToMenu();
    }
}
