/*
 * A clickable span with the shared styling and an empty click action; the active flag is passed to
 * the base constructor.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android2d.igp.IGPScreenshot;

public class PlaceholderItem extends ColoredClickableSpan {

    public PlaceholderItem(IGPScreenshot screenshot, int maxWidth, int normalWidth, int disabledWidth, int iconWidth, boolean active) {
        super(maxWidth, normalWidth, disabledWidth, iconWidth, active);
    }

    @Override
    public void onClick(View v) {
    }
}
