/*
 * Holds the integer resource ids for CardView's dark and light background colors and for its
 * shadow start and end colors, assigned in a static initializer.
 */
package android.support.v7.cardview;

/**
 * Color resource ids used by CardView.
 */
public final class ColorResources {

  public static final int cardview_dark_background;

  public static final int cardview_light_background;

  public static final int cardview_shadow_end_color;

  public static final int cardview_shadow_start_color;

  static {
    cardview_dark_background = 2131492892;
    cardview_light_background = 2131492893;
    cardview_shadow_end_color = 2131492894;
    cardview_shadow_start_color = 2131492895;
  }
}
