/*
 * Dialog button that logs a tracking event for the current game when network checking is on, then
 * opens the game's full page URL in a viewer activity.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ScreenshotOpenUrlListener implements DialogInterface.OnClickListener {
    
    final IGPScreenshot screen;
    
    ScreenshotOpenUrlListener(IGPScreenshot igpscreen) {
        screen = igpscreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (IGPConfig.networkCheck) {
            int instanceType = 234552;

            // Type 0 maps to the first instance code; any other type keeps the second.
            if (IGPScreenshot.currentGame.getType() == 0)
                instanceType = 234551;

            IGP.trackEvent(51909,
                    IGP.needsRefresh ? 234550
                            : 234549, IGP.groupName,
                    IGPScreenshot.currentGame.getName(), instanceType,
                    IGPScreenshot.currentGame.getCount() + 1,
                    241279,
                    216528);
        }

        // The URL comes from the count of the profile at this screen's game index, not from the
        // current game.
        int count = IGP.gameProfiles.get(screen.gameIndex).getCount();
        String pageURL = IGP.getFullPageURL(count);
        Intent _intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageURL));

        try {
            screen.startActivity(_intent);
        } catch (Exception _localException) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageURL));
            try {
                screen.startActivity(intent);
            } catch (Exception _ignored) {
            }
        }
    }
}
