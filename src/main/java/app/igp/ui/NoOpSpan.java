/*
 * A ColoredClickableSpan with an empty click handler, so it changes colors while pressed but
 * performs no action.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android2d.igp.IGPNew;

public class NoOpSpan extends ColoredClickableSpan {
    public NoOpSpan(IGPNew screen, int normalColor, int normalBgColor, int pressedColor, int pressedBgColor, boolean underlined) {
        super(normalColor, normalBgColor, pressedColor, pressedBgColor, underlined);
    }

    @Override
    public void onClick(View widget) {
    }
}
