/*
 * Lists named int identifiers for drawable entries as static fields of R$drawable, read through
 * the class name with no methods involved. Most fields take a literal on the declaration line,
 * while fourteen com_facebook_ fields are blank finals assigned in the static block at the bottom.
 * Literal-initialized fields are constant expressions that a reader copies in at its own compile
 * time, whereas the static-block fields are fetched at run time and cause this class to be
 * initialized on first read. Every value begins with the hex digits 0x7f02.
 */
package com.facebook;

/**
 * Final with only static fields, so it cannot be extended and instances hold no state; for example
 * R$drawable.abc_vector_test evaluates to 0x7f02005c.
 */
public final class R$drawable {
    /**
     * The abc_ fields rise by one per line from 0x7f02000a here to 0x7f02005c on the last abc_
     * entry, so a value can be checked by position: the twelfth entry after this one,
     * abc_btn_switch_to_on_mtrl_00012, is 0x7f02000a + 12 = 0x7f020016. A changed literal reaches
     * other classes only once they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f02000a;
    public static final int abc_action_bar_item_background_material = 0x7f02000b;
    public static final int abc_btn_borderless_material = 0x7f02000c;
    public static final int abc_btn_check_material = 0x7f02000d;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f02000e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f02000f;
    public static final int abc_btn_colored_material = 0x7f020010;
    public static final int abc_btn_default_mtrl_shape = 0x7f020011;
    public static final int abc_btn_radio_material = 0x7f020012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f020015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f020016;
    public static final int abc_cab_background_internal_bg = 0x7f020017;
    public static final int abc_cab_background_top_material = 0x7f020018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f020019;
    public static final int abc_control_background_material = 0x7f02001a;
    public static final int abc_dialog_material_background = 0x7f02001b;
    public static final int abc_edit_text_material = 0x7f02001c;
    public static final int abc_ic_ab_back_material = 0x7f02001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f02001e;
    public static final int abc_ic_clear_material = 0x7f02001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020020;
    public static final int abc_ic_go_search_api_material = 0x7f020021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020023;
    public static final int abc_ic_menu_overflow_material = 0x7f020024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f020025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f020026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f020027;
    public static final int abc_ic_search_api_material = 0x7f020028;
    public static final int abc_ic_star_black_16dp = 0x7f020029;
    public static final int abc_ic_star_black_36dp = 0x7f02002a;
    public static final int abc_ic_star_black_48dp = 0x7f02002b;
    public static final int abc_ic_star_half_black_16dp = 0x7f02002c;
    public static final int abc_ic_star_half_black_36dp = 0x7f02002d;
    public static final int abc_ic_star_half_black_48dp = 0x7f02002e;
    public static final int abc_ic_voice_search_api_material = 0x7f02002f;
    public static final int abc_item_background_holo_dark = 0x7f020030;
    public static final int abc_item_background_holo_light = 0x7f020031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f020032;
    public static final int abc_list_focused_holo = 0x7f020033;
    public static final int abc_list_longpressed_holo = 0x7f020034;
    public static final int abc_list_pressed_holo_dark = 0x7f020035;
    public static final int abc_list_pressed_holo_light = 0x7f020036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f020037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f020038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f020039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f02003a;
    public static final int abc_list_selector_holo_dark = 0x7f02003b;
    public static final int abc_list_selector_holo_light = 0x7f02003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f02003e;
    public static final int abc_ratingbar_indicator_material = 0x7f02003f;
    public static final int abc_ratingbar_material = 0x7f020040;
    public static final int abc_ratingbar_small_material = 0x7f020041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f020042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f020043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f020044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f020045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f020046;
    public static final int abc_seekbar_thumb_material = 0x7f020047;
    public static final int abc_seekbar_tick_mark_material = 0x7f020048;
    public static final int abc_seekbar_track_material = 0x7f020049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f02004a;
    public static final int abc_spinner_textfield_background_material = 0x7f02004b;
    public static final int abc_switch_thumb_material = 0x7f02004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f02004d;
    public static final int abc_tab_indicator_material = 0x7f02004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f02004f;
    public static final int abc_text_cursor_material = 0x7f020050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f020051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f020052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f020053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f020054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f020055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f020056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f020057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f020058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f02005a;
    public static final int abc_textfield_search_material = 0x7f02005b;
    public static final int abc_vector_test = 0x7f02005c;
    /**
     * From here through the last tooltip field the values cover every number from 0x7f020073 to
     * 0x7f02008e with no gap, yet the fourteen blank finals supply some of them from the static
     * block; for instance 0x7f020077 belongs to com_facebook_button_icon, between the background
     * at 0x7f020076 and icon_blue at 0x7f020078.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f020073;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f020074;
    public static final int com_facebook_auth_dialog_header_background = 0x7f020075;
    public static final int com_facebook_button_background = 0x7f020076;
    /**
     * Blank final assigned exactly once in the static block; Java rejects the class if that
     * assignment is missing or doubled. Its value 0x7f020077 (2130837623 in decimal) is not a
     * constant expression, so it cannot be a switch case label or annotation value, and reading it
     * from another class first initializes R$drawable.
     */
    public static final int com_facebook_button_icon;
    public static final int com_facebook_button_icon_blue = 0x7f020078;
    public static final int com_facebook_button_icon_white = 0x7f020079;
    public static final int com_facebook_button_like_background = 0x7f02007a;
    /**
     * Receives 0x7f02007b in the static block, between the like background at 0x7f02007a and the
     * login background at 0x7f02007c.
     */
    public static final int com_facebook_button_like_icon_selected;
    public static final int com_facebook_button_login_background = 0x7f02007c;
    public static final int com_facebook_button_login_logo;
    public static final int com_facebook_button_login_silver_background = 0x7f02007e;
    public static final int com_facebook_button_send_background = 0x7f02007f;
    public static final int com_facebook_button_send_icon_blue = 0x7f020080;
    public static final int com_facebook_button_send_icon_white = 0x7f020081;
    /**
     * Receives 0x7f020082 at run time, between send_icon_white at 0x7f020081 and favicon_blue at
     * 0x7f020083.
     */
    public static final int com_facebook_close;
    public static final int com_facebook_favicon_blue = 0x7f020083;
    /**
     * The portrait and square fields take 0x7f020084 and 0x7f020085 in alphabetical order, just
     * below the send icon at 0x7f020086.
     */
    public static final int com_facebook_profile_picture_blank_portrait;
    public static final int com_facebook_profile_picture_blank_square;
    public static final int com_facebook_send_button_icon = 0x7f020086;
    /**
     * All eight tooltip fields are blank finals taking 0x7f020087 to 0x7f02008e in name order:
     * black before blue, and within each colour background, bottomnub, topnub, xout.
     */
    public static final int com_facebook_tooltip_black_background;
    public static final int com_facebook_tooltip_black_bottomnub;
    public static final int com_facebook_tooltip_black_topnub;
    public static final int com_facebook_tooltip_black_xout;
    public static final int com_facebook_tooltip_blue_background;
    public static final int com_facebook_tooltip_blue_bottomnub;
    public static final int com_facebook_tooltip_blue_topnub;
    public static final int com_facebook_tooltip_blue_xout;
    /**
     * The messenger_ fields step by one from 0x7f0200a4 to 0x7f0200ac; the numbers between the
     * last tooltip value and this one belong to no field in this class.
     */
    public static final int messenger_bubble_large_blue = 0x7f0200a4;
    public static final int messenger_bubble_large_white = 0x7f0200a5;
    public static final int messenger_bubble_small_blue = 0x7f0200a6;
    public static final int messenger_bubble_small_white = 0x7f0200a7;
    public static final int messenger_button_blue_bg_round = 0x7f0200a8;
    public static final int messenger_button_blue_bg_selector = 0x7f0200a9;
    public static final int messenger_button_send_round_shadow = 0x7f0200aa;
    public static final int messenger_button_white_bg_round = 0x7f0200ab;
    public static final int messenger_button_white_bg_selector = 0x7f0200ac;
    /**
     * The notification_ values run 0x7f0200b1 to 0x7f0200b8 over these eight lines, then break:
     * the two template fields hold 0x7f0200f2 and 0x7f0200f3, higher than the tile and panel
     * fields that follow them by name.
     */
    public static final int notification_action_background = 0x7f0200b1;
    public static final int notification_bg = 0x7f0200b2;
    public static final int notification_bg_low = 0x7f0200b3;
    public static final int notification_bg_low_normal = 0x7f0200b4;
    public static final int notification_bg_low_pressed = 0x7f0200b5;
    public static final int notification_bg_normal = 0x7f0200b6;
    public static final int notification_bg_normal_pressed = 0x7f0200b7;
    public static final int notification_icon_background = 0x7f0200b8;
    public static final int notification_template_icon_bg = 0x7f0200f2;
    public static final int notification_template_icon_low_bg = 0x7f0200f3;
    public static final int notification_tile_bg = 0x7f0200b9;
    public static final int notify_panel_notification_icon_bg = 0x7f0200ba;

    /**
     * Empty public constructor; an instance exposes nothing beyond the static fields.
     */
    public R$drawable() {
    }

    static {
        // Runs once at class initialization and gives each of the fourteen blank finals its only
        // value. The order here is unrelated to the declarations, which is allowed because no
        // assignment reads another field; the names must match the uninitialized declarations
        // exactly, or compilation fails.
        com_facebook_tooltip_blue_topnub = 0x7f02008d;
        com_facebook_tooltip_blue_xout = 0x7f02008e;
        com_facebook_tooltip_blue_bottomnub = 0x7f02008c;
        com_facebook_tooltip_blue_background = 0x7f02008b;
        com_facebook_tooltip_black_xout = 0x7f02008a;
        com_facebook_tooltip_black_topnub = 0x7f020089;
        com_facebook_tooltip_black_bottomnub = 0x7f020088;
        com_facebook_tooltip_black_background = 0x7f020087;
        com_facebook_close = 0x7f020082;
        com_facebook_profile_picture_blank_square = 0x7f020085;
        com_facebook_profile_picture_blank_portrait = 0x7f020084;
        com_facebook_button_login_logo = 0x7f02007d;
        com_facebook_button_like_icon_selected = 0x7f02007b;
        // After this last assignment every field in the class holds a fixed value for as long as
        // the class stays loaded.
        com_facebook_button_icon = 0x7f020077;
    }
}
