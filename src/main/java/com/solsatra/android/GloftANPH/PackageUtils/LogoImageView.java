package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Custom ImageView class.
 */
class LogoImageView extends ImageView {

    /**
     * Class constructor.
     * @param activity The activity that shows the view
     * @param resource The resource to be loaded into the ImageView
     * @param width The minimum and maximum width of the ImageView
     * @param height The minimum and maximum height of the ImageView
     */
    public LogoImageView(Activity activity, int resource, int width, int height) {
        super(activity);
        setImageResource(resource);
        // CENTER_CROP fills the view and crops the image edges instead of leaving empty bands.
        setScaleType(ScaleType.CENTER_CROP);
        setSize( width, height );
    }

    /**
     * Sets the ImageView's width and height
     * @param width The minimum and maximum width of the ImageView
     * @param height The minimum and maximum height of the ImageView
     */
    public void setSize(int width, int height) {
        // Equal minimum and maximum fix the size. The maximums only take effect when
        // adjustViewBounds is on.
        setMinimumWidth(width);
        setMinimumHeight(height);
        setMaxWidth(width);
        setMaxHeight(height);
    }
}
