/*
 * Unless the wapshop is disabled, logs a tracking event and opens the wapshop page for the
 * selected game, then closes the dialog and possibly the screenshot screen.
 */
package app.igp.ui;

import android.app.Dialog;
import android.view.View;

import com.solsatra.android2d.glot3.TrackingManager;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPScreenshot;
import com.solsatra.android2d.igp.IGPUtils;

public class WapshopClickListener implements View.OnClickListener {

    public final IGPScreenshot screenshot;
    public final Dialog dialog;

    public WapshopClickListener(IGPScreenshot screenshot, Dialog dialog) {
        this.screenshot = screenshot;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!IGPConfig.wapshopDisabled) {

            if (IGPConfig.trackingEnabled && TrackingManager.GetManager() != null) {

                int glIGPPurchase = 0;
                int glIGPPurchaseId = 0;

                // Both purchase ids stay 0 unless detailed tracking is on; the whole event is
                // skipped when there is no manager.
                if (IGPConfig.trackingDetailed == true) {
                    glIGPPurchase = (screenshot.oGame.accessType == 0) ? 234551 : 234552;
                    glIGPPurchaseId = IGP.needsRefresh ? 234550 : 234549;
                }

                TrackingManager.AddEvent(51909,
                        new Object[]{glIGPPurchaseId, IGP.groupName, screenshot.oGame.id, glIGPPurchase,
                        screenshot.oGame.position + 1, 241279, 216528});
            }

            String uri = "";
            // The index is checked against the game list, so a missing list or an out-of-range
            // index passes an empty uri to onGotoWapshop.
            if (screenshot.nGameIndex >= 0 && IGP.vGames != null && screenshot.nGameIndex < IGP.vGames.size()) {
                uri = IGP.getFullPageURL(IGP.vGames.get(screenshot.nGameIndex).position);
            }
            IGPUtils.onGotoWapshop(IGPScreenshot.activity, uri);
        }
        // The dialog closes whether or not the wapshop was opened, and the finish rule matches the
        // other close paths.
        dialog.cancel();
        if (IGPConfig.finishOnClose && screenshot.oGame.type == 0) {
            screenshot.finish();
        }
    }
}
