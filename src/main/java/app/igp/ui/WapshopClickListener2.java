/*
 * Click handler that opens the full page URL built from IGP.fullPageParam through
 * IGPUtils.onGotoWapshop, with the screen as the context.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPNew;
import com.solsatra.android2d.igp.IGPUtils;

public class WapshopClickListener2 implements View.OnClickListener {
    public final IGPNew screen;

    public WapshopClickListener2(IGPNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        IGPUtils.onGotoWapshop(screen, IGP.getFullPageURL(IGP.fullPageParam));
    }
}
