/*
 * Close button handler that clears the shared IGP.newScreenActive flag and then finishes the
 * screen it was built with.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPNew;

public class CloseNewClickListener implements View.OnClickListener {
    public final IGPNew screen;

    public CloseNewClickListener(IGPNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        IGP.newScreenActive = false;
        screen.finish();
    }
}
