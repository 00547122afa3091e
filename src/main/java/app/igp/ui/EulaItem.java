/*
 * A clickable text span that opens the end user license agreement built from the stored link,
 * using the static IGPScreenshot.activity as context.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.igp.IGPScreenshot;
import com.solsatra.android2d.igp.IGPUtils;

public class EulaItem extends ColoredClickableSpan {
    public final String link;

    public EulaItem(IGPScreenshot screenshot, int maxWidth, int normalWidth, int disabledWidth, int iconWidth, String link) {
        super(maxWidth, normalWidth, disabledWidth, iconWidth);
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        IGPUtils.openBrowser(IGPScreenshot.activity, Utils.GenerateLinkEndUserLicenseAgreement(link));
    }
}
