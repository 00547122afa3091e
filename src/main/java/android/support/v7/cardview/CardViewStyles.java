package android.support.v7.cardview;

/**
 * Style resource ids used by CardView.
 */
public final class CardViewStyles {

  /**
   * The resource ID of the base card style.
   */
  public static final int Base_CardView = 2131361975;

  /**
   * The resource ID of the default card style.
   */
  public static final int CardView;

  /**
   * The resource ID of the dark card style.
   */
  public static final int CardView_Dark = 2131362015;

  /**
   * The resource ID of the light card style.
   */
  public static final int CardView_Light = 2131362016;

  static {
    // Assigned here rather than at declaration, so unlike the other three ids this one is not a
    // compile-time constant.
    CardView = 2131361962;
  }
}
