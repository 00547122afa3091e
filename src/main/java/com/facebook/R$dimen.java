/*
 * Holds a flat table of named int identifiers for dimension entries, read by other code as static
 * fields of R$dimen; no method computes or looks anything up. Most fields take a literal on the
 * declaration line, while twelve com_facebook_ fields are declared without one and get their
 * values in the static block at the end. The two kinds behave differently in Java:
 * literal-initialized fields are constant expressions copied into a reading class when it is
 * compiled, whereas the static-block fields are read at run time after this class is initialized.
 * Every value begins with the hex digits 0x7f09.
 */
package com.facebook;

/**
 * Final and holding only static fields, so it cannot be subclassed and an instance carries no
 * state; reads go through the class name, for example R$dimen.cardview_default_radius yields
 * 0x7f0900b4.
 */
public final class R$dimen {
    /**
     * Fields are ordered alphabetically by name, not by value, so neighbouring lines need not hold
     * neighbouring numbers: this one is 0x7f090056 while the field two lines down is 0x7f090001. A
     * reader compiled against a literal-initialized field keeps the old literal until it is
     * recompiled, so editing a value here does not reach such a reader on its own.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f090056;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f090057;
    public static final int abc_action_bar_default_height_material = 0x7f090001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f090058;
    public static final int abc_action_bar_default_padding_start_material = 0x7f090059;
    public static final int abc_action_bar_elevation_material = 0x7f090077;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f090078;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f090079;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f09007a;
    public static final int abc_action_bar_progress_bar_size = 0x7f090002;
    public static final int abc_action_bar_stacked_max_height = 0x7f09007b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f09007c;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f09007d;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f09007e;
    public static final int abc_action_button_min_height_material = 0x7f09007f;
    public static final int abc_action_button_min_width_material = 0x7f090080;
    public static final int abc_action_button_min_width_overflow_material = 0x7f090081;
    /**
     * Holds the lowest value in the table, 0x7f090000, which prints as 2131296256 when converted
     * to decimal with a plain int-to-string call.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f090000;
    public static final int abc_button_inset_horizontal_material = 0x7f090082;
    public static final int abc_button_inset_vertical_material = 0x7f090083;
    public static final int abc_button_padding_horizontal_material = 0x7f090084;
    public static final int abc_button_padding_vertical_material = 0x7f090085;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f090086;
    public static final int abc_config_prefDialogWidth = 0x7f09000a;
    public static final int abc_control_corner_material = 0x7f090087;
    public static final int abc_control_inset_material = 0x7f090088;
    public static final int abc_control_padding_material = 0x7f090089;
    public static final int abc_dialog_fixed_height_major = 0x7f09000b;
    public static final int abc_dialog_fixed_height_minor = 0x7f09000c;
    public static final int abc_dialog_fixed_width_major = 0x7f09000d;
    public static final int abc_dialog_fixed_width_minor = 0x7f09000e;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f09008a;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f09008b;
    public static final int abc_dialog_min_width_major = 0x7f09000f;
    public static final int abc_dialog_min_width_minor = 0x7f090010;
    public static final int abc_dialog_padding_material = 0x7f09008c;
    public static final int abc_dialog_padding_top_material = 0x7f09008d;
    public static final int abc_dialog_title_divider_material = 0x7f09008e;
    public static final int abc_disabled_alpha_material_dark = 0x7f09008f;
    public static final int abc_disabled_alpha_material_light = 0x7f090090;
    public static final int abc_dropdownitem_icon_width = 0x7f090091;
    public static final int abc_dropdownitem_text_padding_left = 0x7f090092;
    public static final int abc_dropdownitem_text_padding_right = 0x7f090093;
    public static final int abc_edit_text_inset_bottom_material = 0x7f090094;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f090095;
    public static final int abc_edit_text_inset_top_material = 0x7f090096;
    public static final int abc_floating_window_z = 0x7f090097;
    public static final int abc_list_item_padding_horizontal_material = 0x7f090098;
    public static final int abc_panel_menu_list_width = 0x7f090099;
    public static final int abc_progress_bar_height_material = 0x7f09009a;
    public static final int abc_search_view_preferred_height = 0x7f09009b;
    public static final int abc_search_view_preferred_width = 0x7f09009c;
    public static final int abc_seekbar_track_background_height_material = 0x7f09009d;
    public static final int abc_seekbar_track_progress_height_material = 0x7f09009e;
    public static final int abc_select_dialog_padding_start_material = 0x7f09009f;
    public static final int abc_switch_padding = 0x7f09005b;
    /**
     * The abc_text_size_ fields run from 0x7f0900a0 to 0x7f0900af, except the two toolbar
     * variants, which sit apart at 0x7f090003 and 0x7f090004.
     */
    public static final int abc_text_size_body_1_material = 0x7f0900a0;
    public static final int abc_text_size_body_2_material = 0x7f0900a1;
    public static final int abc_text_size_button_material = 0x7f0900a2;
    public static final int abc_text_size_caption_material = 0x7f0900a3;
    public static final int abc_text_size_display_1_material = 0x7f0900a4;
    public static final int abc_text_size_display_2_material = 0x7f0900a5;
    public static final int abc_text_size_display_3_material = 0x7f0900a6;
    public static final int abc_text_size_display_4_material = 0x7f0900a7;
    public static final int abc_text_size_headline_material = 0x7f0900a8;
    public static final int abc_text_size_large_material = 0x7f0900a9;
    public static final int abc_text_size_medium_material = 0x7f0900aa;
    public static final int abc_text_size_menu_header_material = 0x7f0900ab;
    public static final int abc_text_size_menu_material = 0x7f0900ac;
    public static final int abc_text_size_small_material = 0x7f0900ad;
    public static final int abc_text_size_subhead_material = 0x7f0900ae;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f090003;
    public static final int abc_text_size_title_material = 0x7f0900af;
    public static final int abc_text_size_title_material_toolbar = 0x7f090004;
    public static final int cardview_compat_inset_shadow = 0x7f0900b2;
    public static final int cardview_default_elevation = 0x7f0900b3;
    public static final int cardview_default_radius = 0x7f0900b4;
    /**
     * From here the com_facebook_ values form an unbroken run from 0x7f0900b5 to 0x7f0900cb, but
     * 0x7f0900b9 through 0x7f0900c4 appear only in the static block, so the full set of taken
     * numbers is visible only by reading both places.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 0x7f0900b5;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f0900b6;
    public static final int com_facebook_button_corner_radius = 0x7f0900b7;
    public static final int com_facebook_button_login_corner_radius = 0x7f0900b8;
    /**
     * Blank final: Java requires exactly one assignment, which the static block makes, and rejects
     * the class if it is missing or repeated. Not being a constant expression, it cannot serve as
     * a switch case label or annotation value, and a read from another class first initializes
     * R$dimen before yielding 0x7f0900b9.
     */
    public static final int com_facebook_likeboxcountview_border_radius;
    public static final int com_facebook_likeboxcountview_border_width;
    public static final int com_facebook_likeboxcountview_caret_height;
    public static final int com_facebook_likeboxcountview_caret_width;
    public static final int com_facebook_likeboxcountview_text_padding;
    public static final int com_facebook_likeboxcountview_text_size;
    public static final int com_facebook_likeview_edge_padding;
    public static final int com_facebook_likeview_internal_padding;
    public static final int com_facebook_likeview_text_size;
    /**
     * The preset size fields get 0x7f0900c2 for large, 0x7f0900c3 for normal and 0x7f0900c4 for
     * small, so their numeric order follows the alphabetical order of the names.
     */
    public static final int com_facebook_profilepictureview_preset_size_large;
    public static final int com_facebook_profilepictureview_preset_size_normal;
    public static final int com_facebook_profilepictureview_preset_size_small;
    /**
     * Literal initializers resume here at 0x7f0900c5, one past the highest static-block value
     * 0x7f0900c4.
     */
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f0900c5;
    public static final int com_facebook_share_button_padding_bottom = 0x7f0900c6;
    public static final int com_facebook_share_button_padding_left = 0x7f0900c7;
    public static final int com_facebook_share_button_padding_right = 0x7f0900c8;
    public static final int com_facebook_share_button_padding_top = 0x7f0900c9;
    public static final int com_facebook_share_button_text_size = 0x7f0900ca;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0900cb;
    /**
     * These unprefixed alpha fields are separate identifiers from the abc_disabled_alpha_ pair
     * declared earlier at 0x7f09008f and 0x7f090090, even though the rest of their names match.
     */
    public static final int disabled_alpha_material_dark = 0x7f0900cc;
    public static final int disabled_alpha_material_light = 0x7f0900cd;
    public static final int highlight_alpha_material_colored = 0x7f0900d1;
    public static final int highlight_alpha_material_dark = 0x7f0900d2;
    public static final int highlight_alpha_material_light = 0x7f0900d3;
    public static final int hint_alpha_material_dark = 0x7f0900d4;
    public static final int hint_alpha_material_light = 0x7f0900d5;
    public static final int hint_pressed_alpha_material_dark = 0x7f0900d6;
    public static final int hint_pressed_alpha_material_light = 0x7f0900d7;
    /**
     * Most notification_ fields take values from 0x7f0900d8 upward, but four interleaved by name
     * fall in the low range 0x7f09005a to 0x7f09005e.
     */
    public static final int notification_action_icon_size = 0x7f0900d8;
    public static final int notification_action_text_size = 0x7f0900d9;
    public static final int notification_big_circle_margin = 0x7f0900da;
    public static final int notification_content_margin_start = 0x7f09005c;
    public static final int notification_large_icon_height = 0x7f0900db;
    public static final int notification_large_icon_width = 0x7f0900dc;
    public static final int notification_main_column_padding_top = 0x7f09005d;
    public static final int notification_media_narrow_margin = 0x7f09005e;
    public static final int notification_right_icon_size = 0x7f0900dd;
    public static final int notification_right_side_padding_top = 0x7f09005a;
    public static final int notification_small_icon_background_padding = 0x7f0900de;
    public static final int notification_small_icon_size_as_large = 0x7f0900df;
    public static final int notification_subtext_size = 0x7f0900e0;
    public static final int notification_top_pad = 0x7f0900e1;
    public static final int notification_top_pad_large_text = 0x7f0900e2;

    /**
     * Empty public constructor; an instance reaches nothing that the class name does not already
     * give.
     */
    public R$dimen() {
    }

    static {
        // Runs once, when the class is first initialized, and gives each blank final above its
        // only value. The order differs from the declarations, which Java allows because no
        // assignment reads another field; the names here must match the uninitialized declarations
        // exactly, or compilation fails.
        com_facebook_profilepictureview_preset_size_normal = 0x7f0900c3;
        com_facebook_profilepictureview_preset_size_large = 0x7f0900c2;
        com_facebook_profilepictureview_preset_size_small = 0x7f0900c4;
        com_facebook_likeview_text_size = 0x7f0900c1;
        com_facebook_likeview_internal_padding = 0x7f0900c0;
        com_facebook_likeview_edge_padding = 0x7f0900bf;
        com_facebook_likeboxcountview_text_size = 0x7f0900be;
        com_facebook_likeboxcountview_text_padding = 0x7f0900bd;
        com_facebook_likeboxcountview_border_width = 0x7f0900ba;
        com_facebook_likeboxcountview_border_radius = 0x7f0900b9;
        com_facebook_likeboxcountview_caret_height = 0x7f0900bb;
        // After this last assignment all twelve blank finals hold fixed values for as long as the
        // class stays loaded.
        com_facebook_likeboxcountview_caret_width = 0x7f0900bc;
    }
}
