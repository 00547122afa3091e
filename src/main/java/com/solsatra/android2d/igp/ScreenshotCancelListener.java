/*
 * When the screenshot dialog is cancelled, sends the screenshot activity back to the menu through
 * returnToMenu.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class ScreenshotCancelListener implements DialogInterface.OnCancelListener {
    
    final IGPScreenshot screen;
    
    ScreenshotCancelListener(IGPScreenshot igpscreen) {
        screen = igpscreen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        screen.returnToMenu();
    }
}
