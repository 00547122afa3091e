/*
 * Keeps int identifiers as public static final fields and has no methods, so the only run-time
 * step is class initialisation. Most fields get their value where they are declared. The nine
 * fields declared without a value are assigned in the static initialiser, and a read of one of
 * them from another class runs that initialiser first. Each value is written out in full rather
 * than computed from a neighbour, so moving lines changes no value.
 */
package android.support.v7.appcompat;

/**
 * Color resource ids of appcompat. No two fields in this class share a value.
 */
public final class ColorResources {
    /**
     * A field initialised at its declaration is a compile-time constant. Its value is copied into
     * every class that uses it, so changing it here has no effect there until those classes are
     * recompiled. It can also serve as a switch case label.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131492967;
    /**
     * This field and the five below it step by one, from 2131492968 to 2131492973, continuing from
     * 2131492967 on the field above. Adding a field here with a new number leaves the others
     * unchanged.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131492968;
    public static final int abc_btn_colored_borderless_text_material = 2131492969;
    public static final int abc_btn_colored_text_material = 2131492970;
    public static final int abc_color_highlight_material = 2131492971;
    public static final int abc_hint_foreground_material_dark = 2131492972;
    public static final int abc_hint_foreground_material_light = 2131492973;
    /**
     * Blank final, assigned in the static block below. It is not a compile-time constant, so each
     * use reads the field at run time and initialises this class first. It cannot be used as a
     * switch case label.
     */
    public static final int abc_input_method_navigation_guard;
    /**
     * The run continues with 2131492974, one past 2131492973. The blank final declared between
     * them takes 2131492870 from the static block instead, so declaration order and numeric order
     * differ from this point on.
     */
    public static final int abc_primary_text_disable_only_material_dark = 2131492974;
    public static final int abc_primary_text_disable_only_material_light = 2131492975;
    public static final int abc_primary_text_material_dark = 2131492976;
    public static final int abc_primary_text_material_light = 2131492977;
    public static final int abc_search_url_text = 2131492978;
    /**
     * The values drop to 2131492871, 2131492872 and 2131492873, just past the 2131492870 given to
     * abc_input_method_navigation_guard. For example, abc_search_url_text is 2131492978 but the
     * field after it is 2131492871. Code that loops over a range or sorts by name will not get
     * these fields in value order.
     */
    public static final int abc_search_url_text_normal = 2131492871;
    public static final int abc_search_url_text_pressed = 2131492872;
    public static final int abc_search_url_text_selected = 2131492873;
    public static final int abc_secondary_text_material_dark = 2131492979;
    public static final int abc_secondary_text_material_light = 2131492980;
    /**
     * This is the first of seven abc_tint blank finals, all assigned in the static block. Their
     * values run 2131492981 to 2131492987, straight after the 2131492980 of
     * abc_secondary_text_material_light. Like the guard field above, none of them can label a
     * switch case.
     */
    public static final int abc_tint_btn_checkable;
    public static final int abc_tint_default;
    public static final int abc_tint_edittext;
    public static final int abc_tint_seek_thumb;
    public static final int abc_tint_spinner;
    public static final int abc_tint_switch_thumb;
    public static final int abc_tint_switch_track;
    /**
     * The literal values have gaps: 2131492876 lies between 2131492875 here and 2131492877 on the
     * line after next, and no field in this class is given that value. The fields therefore do not
     * fill one unbroken range.
     */
    public static final int accent_material_dark = 2131492874;
    public static final int accent_material_light = 2131492875;
    public static final int background_floating_material_dark = 2131492877;
    public static final int background_floating_material_light = 2131492878;
    public static final int background_material_dark = 2131492879;
    public static final int background_material_light = 2131492880;
    public static final int bright_foreground_disabled_material_dark = 2131492883;
    public static final int bright_foreground_disabled_material_light = 2131492884;
    public static final int bright_foreground_inverse_material_dark = 2131492885;
    public static final int bright_foreground_inverse_material_light = 2131492886;
    public static final int bright_foreground_material_dark = 2131492887;
    public static final int bright_foreground_material_light = 2131492888;
    public static final int button_material_dark = 2131492889;
    public static final int button_material_light = 2131492890;
    public static final int dim_foreground_disabled_material_dark = 2131492916;
    public static final int dim_foreground_disabled_material_light = 2131492917;
    public static final int dim_foreground_material_dark = 2131492918;
    public static final int dim_foreground_material_light = 2131492919;
    public static final int foreground_material_dark = 2131492920;
    public static final int foreground_material_light = 2131492921;
    public static final int highlighted_text_material_dark = 2131492922;
    public static final int highlighted_text_material_light = 2131492923;
    public static final int material_blue_grey_800 = 2131492927;
    public static final int material_blue_grey_900 = 2131492928;
    public static final int material_blue_grey_950 = 2131492929;
    public static final int material_deep_teal_200 = 2131492930;
    public static final int material_deep_teal_500 = 2131492931;
    public static final int material_grey_100 = 2131492932;
    public static final int material_grey_300 = 2131492933;
    public static final int material_grey_50 = 2131492934;
    public static final int material_grey_600 = 2131492935;
    public static final int material_grey_800 = 2131492936;
    public static final int material_grey_850 = 2131492937;
    public static final int material_grey_900 = 2131492938;
    /**
     * A blank final whose static-block value, 2131492864, is the smallest in this class.
     */
    public static final int notification_action_color_filter;
    public static final int notification_icon_bg_color = 2131492939;
    public static final int notification_material_background_media_default_color = 2131492940;
    public static final int primary_dark_material_dark = 2131492942;
    public static final int primary_dark_material_light = 2131492943;
    public static final int primary_material_dark = 2131492944;
    public static final int primary_material_light = 2131492945;
    public static final int primary_text_default_material_dark = 2131492946;
    public static final int primary_text_default_material_light = 2131492947;
    public static final int primary_text_disabled_material_dark = 2131492948;
    public static final int primary_text_disabled_material_light = 2131492949;
    public static final int ripple_material_dark = 2131492951;
    public static final int ripple_material_light = 2131492952;
    public static final int secondary_text_default_material_dark = 2131492953;
    public static final int secondary_text_default_material_light = 2131492954;
    public static final int secondary_text_disabled_material_dark = 2131492955;
    public static final int secondary_text_disabled_material_light = 2131492956;
    public static final int switch_thumb_disabled_material_dark = 2131492959;
    public static final int switch_thumb_disabled_material_light = 2131492960;
    /**
     * These two, 2131492990 and 2131492991, sit apart from the 2131492959 to 2131492962 run around
     * them and are the largest values here.
     */
    public static final int switch_thumb_material_dark = 2131492990;
    public static final int switch_thumb_material_light = 2131492991;
    public static final int switch_thumb_normal_material_dark = 2131492961;
    public static final int switch_thumb_normal_material_light = 2131492962;

    static {
        // Each blank final must be assigned here exactly once. A missing or repeated assignment
        // fails to compile.
        abc_input_method_navigation_guard = 2131492870;
        // When the class is initialised, these assignments run from top to bottom. None of them
        // reads another field, so their order does not change any value.
        abc_tint_btn_checkable = 2131492981;
        abc_tint_default = 2131492982;
        abc_tint_edittext = 2131492983;
        abc_tint_seek_thumb = 2131492984;
        abc_tint_spinner = 2131492985;
        abc_tint_switch_thumb = 2131492986;
        abc_tint_switch_track = 2131492987;
        // This is the last of the nine assignments, matching the nine blank finals declared above.
        notification_action_color_filter = 2131492864;
    }
}
