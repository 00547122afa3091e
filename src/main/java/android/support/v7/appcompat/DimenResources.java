/*
 * Keeps int identifiers as public static final fields with no methods, so reading a field is all
 * any caller can do. Fourteen fields have no value at their declaration and get one in the static
 * initialiser, which runs once, the first time another class reads one of them. The rest take
 * literal values. Each value is written out in full, so changing one field leaves every other
 * field as it is.
 */
package android.support.v7.appcompat;

/**
 * Dimension resource ids of appcompat. Fields initialised at their declaration are compile-time
 * constants and are copied into the classes that use them.
 */
public final class DimenResources {
    /**
     * These two values, 2131296342 and 2131296343, are consecutive. The next field drops to
     * 2131296257, which shows that declaration order does not follow numeric order.
     */
    public static final int abc_action_bar_content_inset_material = 2131296342;
    public static final int abc_action_bar_content_inset_with_nav = 2131296343;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_default_padding_end_material = 2131296344;
    public static final int abc_action_bar_default_padding_start_material = 2131296345;
    public static final int abc_action_bar_elevation_material = 2131296375;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296376;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296377;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296378;
    /**
     * 2131296258 is one past 2131296257 two fields up. Neighbouring numbers can be several lines
     * apart in this list.
     */
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    /**
     * Blank final, set in the static block. Code that uses it reads the current value from this
     * class at run time instead of a copied one.
     */
    public static final int abc_action_bar_stacked_max_height;
    /**
     * A blank final, assigned 2131296380 in the static block, one past the 2131296379 of the field
     * above. Unlike the literal fields, it cannot label a switch case.
     */
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296381;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296382;
    public static final int abc_action_button_min_height_material = 2131296383;
    public static final int abc_action_button_min_width_material = 2131296384;
    public static final int abc_action_button_min_width_overflow_material = 2131296385;
    /**
     * 2131296256 is the smallest value in this class, whether set here or in the static block.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296386;
    public static final int abc_button_inset_vertical_material = 2131296387;
    public static final int abc_button_padding_horizontal_material = 2131296388;
    public static final int abc_button_padding_vertical_material = 2131296389;
    /**
     * A blank final pair: 2131296390 fills the gap between 2131296389 and 2131296391 on the lines
     * around it, and 2131296266 sits far from its neighbours.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131296391;
    public static final int abc_control_inset_material = 2131296392;
    public static final int abc_control_padding_material = 2131296393;
    /**
     * These four, 2131296267 to 2131296270, follow straight after the 2131296266 that the static
     * block gives to abc_config_prefDialogWidth.
     */
    public static final int abc_dialog_fixed_height_major = 2131296267;
    public static final int abc_dialog_fixed_height_minor = 2131296268;
    public static final int abc_dialog_fixed_width_major = 2131296269;
    public static final int abc_dialog_fixed_width_minor = 2131296270;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131296394;
    public static final int abc_dialog_list_padding_top_no_title = 2131296395;
    public static final int abc_dialog_min_width_major = 2131296271;
    public static final int abc_dialog_min_width_minor = 2131296272;
    public static final int abc_dialog_padding_material = 2131296396;
    public static final int abc_dialog_padding_top_material = 2131296397;
    public static final int abc_dialog_title_divider_material = 2131296398;
    public static final int abc_disabled_alpha_material_dark = 2131296399;
    public static final int abc_disabled_alpha_material_light = 2131296400;
    public static final int abc_dropdownitem_icon_width = 2131296401;
    public static final int abc_dropdownitem_text_padding_left = 2131296402;
    public static final int abc_dropdownitem_text_padding_right = 2131296403;
    public static final int abc_edit_text_inset_bottom_material = 2131296404;
    public static final int abc_edit_text_inset_horizontal_material = 2131296405;
    public static final int abc_edit_text_inset_top_material = 2131296406;
    public static final int abc_floating_window_z = 2131296407;
    public static final int abc_list_item_padding_horizontal_material = 2131296408;
    public static final int abc_panel_menu_list_width = 2131296409;
    public static final int abc_progress_bar_height_material = 2131296410;
    /**
     * These blank finals get 2131296411 and 2131296412 in the static block. Those values lie
     * between the 2131296410 above and the 2131296413 below, so the numbers run on across the
     * split between literal and blank fields.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131296413;
    public static final int abc_seekbar_track_progress_height_material = 2131296414;
    public static final int abc_select_dialog_padding_start_material = 2131296415;
    /**
     * 2131296347 belongs to a run from 2131296346 to 2131296350. The other members of that run
     * appear much later, among the notification fields.
     */
    public static final int abc_switch_padding = 2131296347;
    public static final int abc_text_size_body_1_material = 2131296416;
    public static final int abc_text_size_body_2_material = 2131296417;
    public static final int abc_text_size_button_material = 2131296418;
    public static final int abc_text_size_caption_material = 2131296419;
    public static final int abc_text_size_display_1_material = 2131296420;
    public static final int abc_text_size_display_2_material = 2131296421;
    public static final int abc_text_size_display_3_material = 2131296422;
    public static final int abc_text_size_display_4_material = 2131296423;
    public static final int abc_text_size_headline_material = 2131296424;
    public static final int abc_text_size_large_material = 2131296425;
    public static final int abc_text_size_medium_material = 2131296426;
    public static final int abc_text_size_menu_header_material = 2131296427;
    public static final int abc_text_size_menu_material = 2131296428;
    public static final int abc_text_size_small_material = 2131296429;
    public static final int abc_text_size_subhead_material = 2131296430;
    /**
     * The two toolbar sizes, 2131296259 and 2131296260, continue the low run that begins at
     * 2131296256. The body, display and other text sizes around them use 2131296416 to 2131296431.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    public static final int abc_text_size_title_material = 2131296431;
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    /**
     * The values jump from 2131296431 to 2131296460. No field in this class takes any number in
     * that gap.
     */
    public static final int disabled_alpha_material_dark = 2131296460;
    public static final int disabled_alpha_material_light = 2131296461;
    public static final int highlight_alpha_material_colored = 2131296465;
    public static final int highlight_alpha_material_dark = 2131296466;
    public static final int highlight_alpha_material_light = 2131296467;
    public static final int hint_alpha_material_dark = 2131296468;
    public static final int hint_alpha_material_light = 2131296469;
    public static final int hint_pressed_alpha_material_dark = 2131296470;
    public static final int hint_pressed_alpha_material_light = 2131296471;
    public static final int notification_action_icon_size = 2131296472;
    public static final int notification_action_text_size = 2131296473;
    /**
     * Values are not in name order here, so nothing should derive one field's value from another.
     */
    public static final int notification_big_circle_margin;
    public static final int notification_content_margin_start = 2131296348;
    /**
     * 2131296475 is set here, but its neighbour 2131296476 is assigned in the static block.
     * Adjacent values can therefore differ in how callers see them: only this one is copied into
     * callers and can label a switch case.
     */
    public static final int notification_large_icon_height = 2131296475;
    public static final int notification_large_icon_width;
    public static final int notification_main_column_padding_top = 2131296349;
    public static final int notification_media_narrow_margin = 2131296350;
    public static final int notification_right_icon_size;
    /**
     * 2131296346 is the lowest value of the run that also includes 2131296347 to 2131296350 on the
     * abc_switch_padding, content-margin, padding-top and narrow-margin fields.
     */
    public static final int notification_right_side_padding_top = 2131296346;
    public static final int notification_small_icon_background_padding;
    public static final int notification_small_icon_size_as_large;
    public static final int notification_subtext_size;
    public static final int notification_top_pad;
    public static final int notification_top_pad_large_text;

    static {
        // Every blank final above gets exactly one assignment here. Adding a blank field without
        // an assignment, or assigning one twice, fails to compile.
        abc_action_bar_stacked_max_height = 2131296379;
        // Runs when the class is first initialised. None of these lines reads another field, so
        // their order does not affect the values.
        abc_action_bar_stacked_tab_max_width = 2131296380;
        abc_cascading_menus_min_smallest_width = 2131296390;
        abc_config_prefDialogWidth = 2131296266;
        abc_search_view_preferred_height = 2131296411;
        abc_search_view_preferred_width = 2131296412;
        notification_big_circle_margin = 2131296474;
        notification_large_icon_width = 2131296476;
        notification_right_icon_size = 2131296477;
        notification_small_icon_background_padding = 2131296478;
        notification_small_icon_size_as_large = 2131296479;
        notification_subtext_size = 2131296480;
        notification_top_pad = 2131296481;
        // 2131296482 is the largest value in this class and ends a run from 2131296476 that spans
        // the last six assignments.
        notification_top_pad_large_text = 2131296482;
    }
}
