/*
 * Handles the legal button on the screenshot screen for game type 1, calling SMS.getLegalIGP with
 * the screenshot class name and the current game's name.
 */
package com.solsatra.android2d.igp;

import android.view.View;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.GloftANPH.SMS;

class ScreenshotLegalClickListener implements View.OnClickListener {
    
    final IGPScreenshot screen;
    
    ScreenshotLegalClickListener(IGPScreenshot igpscreen) {
        screen = igpscreen;
    }

    @Override
    public void onClick(View v) {
        // The static reset flag drops taps while one is handled; other game types return before
        // the flag is set.
        if(IGPScreenshot.reset || screen.gameType != 1) 
            return;
        
        IGPScreenshot.reset = true;
        int id = v.getId();
        
        // Needs a current game and no exit, close or finish in progress; when analytics is on, the
        // game must also not be installed.
        if (id == R.id.js_thumbs_bt1
                && IGPScreenshot.currentGame != null
                && (!IGPConfig.analyticsOn
                        || !IGPUtils.IsGameInstalled(IGPScreenshot.currentGame))
                && !IGP.isExiting && !IGPScreenshot.closing
                && !screen.isFinishing())
            SMS.getLegalIGP("com.solsatra.android2d.igp.IGPScreenshot",
                    IGPScreenshot.currentGame.getName());

        IGPScreenshot.reset = false;
    }
}
