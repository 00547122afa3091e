/*
 * Clickable span that opens the terms of use link generated from its URL in a browser through
 * IGPUtils.openBrowser, with the static IGPNew.activity as the context; its colors and underline
 * come from ColoredClickableSpan.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.igp.IGPNew;
import com.solsatra.android2d.igp.IGPUtils;

public class TermsOfUseSpan extends ColoredClickableSpan {
    public final String url;
    public TermsOfUseSpan(IGPNew screen, int normalColor, int normalBgColor, int pressedColor, int pressedBgColor, String url) {
        super(normalColor, normalBgColor, pressedColor, pressedBgColor);
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        IGPUtils.openBrowser(IGPNew.activity, Utils.GenerateLinkTermOfUse(url));
    }
}
