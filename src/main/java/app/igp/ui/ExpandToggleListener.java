/*
 * Toggles a game card between its short and its full description. Expanding hides the short text
 * and shows the full HTML description with a margin span sized from the icon, so the text wraps
 * beside it; it also clears the description's right-of rule, and in portrait hides the splash area
 * and lowers the buy area weight. Collapsing reverses the visibility and the weight. The arrow
 * image flips to match, and a scroll view, when present, is resized in landscape.
 */
package app.igp.ui;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPGameAdapter;

public class ExpandToggleListener implements View.OnClickListener {
    public final IGPGameAdapter adapter;
    public final GameViewHolder holder;
    public final String html;

    public ExpandToggleListener(IGPGameAdapter adapter, GameViewHolder holder, String html) {
        this.adapter = adapter;
        this.holder = holder;
        this.html = html;
    }

    @Override
    public void onClick(View v) {
        // A full description in the GONE state means the card is collapsed, so this branch expands
        // it.
        if (holder.descriptionText.getVisibility() == View.GONE) {
            holder.shortDescriptionText.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(View.VISIBLE);
            adapter.activity.getWindowManager().getDefaultDisplay();
            // Wrap the full description in a span sized from the icon
            View iconView = holder.iconImage;
            TextView description = holder.descriptionText;
            int height = iconView.getHeight();
            int width = iconView.getWidth();
            description.measure(width, height);
            // Lines beside the icon are the icon height minus the top padding, divided by the text
            // size, rounded, minus one; e.g. height 200, padding 20 and size 30 give round(6.0) -
            // 1 = 5.
            int lines = Math.round((height - description.getTotalPaddingTop()) / description.getPaint().getTextSize()) - 1;
            SpannableStringBuilder text = (SpannableStringBuilder) Html.fromHtml(html);
            // The span covers the whole text and reserves the icon width on that many lines.
            text.setSpan(adapter.new TextMarginSpan(lines, width), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.setText(text);
            ((RelativeLayout.LayoutParams) description.getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF] = 0;
            if (!adapter.isLandscape) {
                holder.splashLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) holder.buyLayout.getLayoutParams()).weight = 0.17f;
            }
            holder.showMoreImage.setBackgroundResource(R.drawable.wigp_arrow_up);
            // Without a scroll view the remaining steps are skipped; the texts and the arrow are
            // already updated by then.
            if(holder.scrollView == null) return;
            if (adapter.isLandscape) {
                holder.scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            holder.scrollView.setScrollbarFadingEnabled(false);
        } else {
            if (!adapter.isLandscape) {
                holder.splashLayout.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) holder.buyLayout.getLayoutParams()).weight = 0.5f;
            }
            holder.shortDescriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setVisibility(View.GONE);
            holder.showMoreImage.setBackgroundResource(R.drawable.wigp_arrow_down);
            if(holder.scrollView == null) return;
            // In landscape the collapsed scroll view is 100 units tall scaled by IGP.screenScale;
            // e.g. a scale of 1.5 gives 150 px.
            if (adapter.isLandscape)
                holder.scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (IGP.screenScale * 100.0f)));
            
            holder.scrollView.setScrollbarFadingEnabled(false);
        }
    }
}
