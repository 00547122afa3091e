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

                if (IGPConfig.trackingDetailed == true) {
                    glIGPPurchase = (screenshot.game.purchaseType == 0) ? 234551 : 234552;
                    glIGPPurchaseId = IGP.useAltPurchaseId ? 234550 : 234549;
                }

                TrackingManager.AddEvent(51909,
                        new Object[]{glIGPPurchaseId, IGP.trackingSource, screenshot.game.code, glIGPPurchase,
                        screenshot.game.index + 1, 241279, 216528});
            }

            String uri = "";
            if (screenshot.gameIndex >= 0 && IGP.games != null && screenshot.gameIndex < IGP.games.size()) {
                uri = IGP.getFullPageURL(IGP.games.get(screenshot.gameIndex).pageLink);
            }
            IGPUtils.onGotoWapshop(IGPScreenshot.activity, uri);
        }
        dialog.cancel();
        if (IGPConfig.finishOnClose && screenshot.game.mode == 0) {
            screenshot.finish();
        }
    }
}
