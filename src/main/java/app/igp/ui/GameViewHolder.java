/*
 * Holds the views of one game card, each found once by id, so adapter binding and the listeners in
 * this package reach them without repeated lookups. A field is null when the inflated layout has
 * no view with that id; the expand toggle checks scrollView for null before it uses it.
 */
package app.igp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsatra.android.GloftANPH.R;

public class GameViewHolder extends RecyclerView.ViewHolder {
    public ImageView backgroundImage;
    public ImageView logoImage;
    public ImageView iconImage;
    public TextView titleText;
    public TextView unavailableText;
    public TextView descriptionText;
    public TextView shortDescriptionText;
    public Button buyButton;
    public ImageView showMoreImage;
    public LinearLayout buyLayout;
    public ImageView playButton;
    public TextView playText;
    public View expiredView;
    public RelativeLayout splashLayout;

    public LinearLayout expiredPopup;
    public ImageView viewImage;
    public ScrollView scrollView;
    

    /**
     * The play button and play text use R.id.play_bt and R.id.tv_play, which the item click
     * listener tests to choose the video screen over the screenshot screen.
     */
    public GameViewHolder(View view) {
        super(view);
        backgroundImage = (ImageView) view.findViewById(R.id.bg_item);
        logoImage = (ImageView) view.findViewById(R.id.logo_item);
        iconImage = (ImageView) view.findViewById(R.id.icon_item);
        titleText = (TextView) view.findViewById(R.id.item_title);
        descriptionText = (TextView) view.findViewById(R.id.item_description);
        shortDescriptionText = (TextView) view.findViewById(R.id.item_description_short);
        buyButton = (Button) view.findViewById(R.id.buy_item);
        showMoreImage = (ImageView) view.findViewById(R.id.img_show_more);
        buyLayout = (LinearLayout) view.findViewById(R.id.layout_buy_bt);
        playButton = (ImageView) view.findViewById(R.id.play_bt);
        playText = (TextView) view.findViewById(R.id.tv_play);
        expiredView = view.findViewById(R.id.expired_view);
        unavailableText = (TextView) view.findViewById(R.id.game_not_available6);
        splashLayout = (RelativeLayout) view.findViewById(R.id.splash_layout);
        expiredPopup = (LinearLayout) view.findViewById(R.id.popup_expired);
        viewImage = (ImageView) view.findViewById(R.id.view);
        // The scroll view id comes from another library's R class rather than the app's own.
        scrollView = (ScrollView) view.findViewById(com.facebook.R.id.scrollView);
    }
}
