/*
 * Holds 124 named int constants whose names are in alphabetical order and whose values rise
 * strictly with them, from 2131230766 up to 2131231455, so every value is distinct. All of them
 * lie above the largest value in AnimatorRes, so no value here equals one there. As static final
 * ints set to literals they are compile-time constants: javac copies them into every class that
 * reads them and they can serve as switch case labels, so a change only reaches callers once those
 * are recompiled. The class is abstract, so it cannot be instantiated with new.
 */
package me.relex.circleindicator;

public abstract class DrawableRes {
    /**
     * From here through abc_spinner_textfield_background_material the values form one unbroken
     * run, 2131230766 to 2131230828, each one above its predecessor: 63 names over 63 consecutive
     * values.
     */
    public static final  int                abc_ab_share_pack_mtrl_alpha          = 2131230766;
    public static final  int                abc_action_bar_item_background_material = 2131230767;
    public static final  int                abc_btn_borderless_material           = 2131230768;
    public static final  int                abc_btn_check_material                = 2131230769;
    public static final  int                abc_btn_check_material_anim           = 2131230770;
    public static final  int                abc_btn_check_to_on_mtrl_000          = 2131230771;
    public static final  int                abc_btn_check_to_on_mtrl_015          = 2131230772;
    public static final  int                abc_btn_colored_material              = 2131230773;
    public static final  int                abc_btn_default_mtrl_shape            = 2131230774;
    public static final  int                abc_btn_radio_material                = 2131230775;
    public static final  int                abc_btn_radio_material_anim           = 2131230776;
    public static final  int                abc_btn_radio_to_on_mtrl_000          = 2131230777;
    public static final  int                abc_btn_radio_to_on_mtrl_015          = 2131230778;
    public static final  int                abc_btn_switch_to_on_mtrl_00001       = 2131230779;
    public static final  int                abc_btn_switch_to_on_mtrl_00012       = 2131230780;
    public static final  int                abc_cab_background_internal_bg        = 2131230781;
    public static final  int                abc_cab_background_top_material       = 2131230782;
    public static final  int                abc_cab_background_top_mtrl_alpha     = 2131230783;
    public static final  int                abc_control_background_material       = 2131230784;
    public static final  int                abc_dialog_material_background        = 2131230785;
    public static final  int                abc_edit_text_material                = 2131230786;
    public static final  int                abc_ic_ab_back_material               = 2131230787;
    public static final  int                abc_ic_arrow_drop_right_black_24dp    = 2131230788;
    public static final  int                abc_ic_clear_material                 = 2131230789;
    public static final  int                abc_ic_commit_search_api_mtrl_alpha   = 2131230790;
    public static final  int                abc_ic_go_search_api_material         = 2131230791;
    public static final  int                abc_ic_menu_copy_mtrl_am_alpha        = 2131230792;
    public static final  int                abc_ic_menu_cut_mtrl_alpha            = 2131230793;
    public static final  int                abc_ic_menu_overflow_material         = 2131230794;
    public static final  int                abc_ic_menu_paste_mtrl_am_alpha       = 2131230795;
    public static final  int                abc_ic_menu_selectall_mtrl_alpha      = 2131230796;
    public static final  int                abc_ic_menu_share_mtrl_alpha          = 2131230797;
    public static final  int                abc_ic_search_api_material            = 2131230798;
    public static final  int                abc_ic_voice_search_api_material      = 2131230799;
    public static final  int                abc_item_background_holo_dark         = 2131230800;
    public static final  int                abc_item_background_holo_light        = 2131230801;
    public static final  int                abc_list_divider_material             = 2131230802;
    public static final  int                abc_list_divider_mtrl_alpha           = 2131230803;
    public static final  int                abc_list_focused_holo                 = 2131230804;
    public static final  int                abc_list_longpressed_holo             = 2131230805;
    public static final  int                abc_list_pressed_holo_dark            = 2131230806;
    public static final  int                abc_list_pressed_holo_light           = 2131230807;
    public static final  int                abc_list_selector_background_transition_holo_dark = 2131230808;
    public static final  int                abc_list_selector_background_transition_holo_light = 2131230809;
    public static final  int                abc_list_selector_disabled_holo_dark  = 2131230810;
    public static final  int                abc_list_selector_disabled_holo_light = 2131230811;
    public static final  int                abc_list_selector_holo_dark           = 2131230812;
    public static final  int                abc_list_selector_holo_light          = 2131230813;
    public static final  int                abc_menu_hardkey_panel_mtrl_mult      = 2131230814;
    public static final  int                abc_popup_background_mtrl_mult        = 2131230815;
    public static final  int                abc_ratingbar_indicator_material      = 2131230816;
    public static final  int                abc_ratingbar_material                = 2131230817;
    public static final  int                abc_ratingbar_small_material          = 2131230818;
    public static final  int                abc_scrubber_control_off_mtrl_alpha   = 2131230819;
    public static final  int                abc_scrubber_control_to_pressed_mtrl_000 = 2131230820;
    public static final  int                abc_scrubber_control_to_pressed_mtrl_005 = 2131230821;
    public static final  int                abc_scrubber_primary_mtrl_alpha       = 2131230822;
    public static final  int                abc_scrubber_track_mtrl_alpha         = 2131230823;
    public static final  int                abc_seekbar_thumb_material            = 2131230824;
    public static final  int                abc_seekbar_tick_mark_material        = 2131230825;
    public static final  int                abc_seekbar_track_material            = 2131230826;
    public static final  int                abc_spinner_mtrl_am_alpha             = 2131230827;
    public static final  int                abc_spinner_textfield_background_material = 2131230828;
    /**
     * The run breaks here: 2131230829 and 2131230830 carry no name, so abc_switch_thumb_material
     * sits three above the previous value, at 2131230831.
     */
    public static final  int                abc_switch_thumb_material             = 2131230831;
    public static final  int                abc_switch_track_mtrl_alpha           = 2131230832;
    public static final  int                abc_tab_indicator_material            = 2131230833;
    public static final  int                abc_tab_indicator_mtrl_alpha          = 2131230834;
    public static final  int                abc_text_cursor_material              = 2131230835;
    /**
     * Another break: 2131230836 to 2131230838 are unnamed, and the abc_textfield_ names resume at
     * 2131230839, four above abc_text_cursor_material.
     */
    public static final  int                abc_textfield_activated_mtrl_alpha    = 2131230839;
    public static final  int                abc_textfield_default_mtrl_alpha      = 2131230840;
    public static final  int                abc_textfield_search_activated_mtrl_alpha = 2131230841;
    public static final  int                abc_textfield_search_default_mtrl_alpha = 2131230842;
    public static final  int                abc_textfield_search_material         = 2131230843;
    public static final  int                abc_vector_test                       = 2131230844;
    /**
     * A wider gap of fourteen unnamed values, 2131230845 to 2131230858, separates abc_vector_test
     * from the two avd_ names.
     */
    public static final  int                avd_hide_password                     = 2131230859;
    public static final  int                avd_show_password                     = 2131230860;
    /**
     * The eight btn_ names fill 2131230870 through 2131230877 without a break.
     */
    public static final  int                btn_checkbox_checked_mtrl             = 2131230870;
    public static final  int                btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230871;
    public static final  int                btn_checkbox_unchecked_mtrl           = 2131230872;
    public static final  int                btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230873;
    public static final  int                btn_radio_off_mtrl                    = 2131230874;
    public static final  int                btn_radio_off_to_on_mtrl_animation    = 2131230875;
    public static final  int                btn_radio_on_mtrl                     = 2131230876;
    public static final  int                btn_radio_on_to_off_mtrl_animation    = 2131230877;
    /**
     * The design_ names start 68 above the last btn_ value and run unbroken from 2131230945 to
     * 2131230949.
     */
    public static final  int                design_fab_background                 = 2131230945;
    public static final  int                design_ic_visibility                  = 2131230946;
    public static final  int                design_ic_visibility_off              = 2131230947;
    public static final  int                design_password_eye                   = 2131230948;
    public static final  int                design_snackbar_background            = 2131230949;
    /**
     * The ic_mtrl_ names jump to 2131231116, 167 above design_snackbar_background, then take four
     * consecutive values up to 2131231119.
     */
    public static final  int                ic_mtrl_checked_circle                = 2131231116;
    public static final  int                ic_mtrl_chip_checked_black            = 2131231117;
    public static final  int                ic_mtrl_chip_checked_circle           = 2131231118;
    public static final  int                ic_mtrl_chip_close_circle             = 2131231119;
    /**
     * The material_ic_ names begin 109 above ic_mtrl_chip_close_circle and take 2131231228 to
     * 2131231231 in a row.
     */
    public static final  int                material_ic_calendar_black_24dp       = 2131231228;
    public static final  int                material_ic_clear_black_24dp          = 2131231229;
    public static final  int                material_ic_edit_black_24dp           = 2131231230;
    public static final  int                material_ic_keyboard_arrow_left_black_24dp = 2131231231;
    /**
     * 2131231232 and 2131231233 are skipped, so this name continues the material_ic_ group at
     * 2131231234.
     */
    public static final  int                material_ic_keyboard_arrow_right_black_24dp = 2131231234;
    public static final  int                material_ic_menu_arrow_down_black_24dp = 2131231235;
    public static final  int                material_ic_menu_arrow_up_black_24dp  = 2131231236;
    /**
     * Within the mtrl_ names the spacing varies: five consecutive values from 2131231266 to
     * 2131231270, then steps of 4, 3, 14 and 2 up to navigation_empty_icon at 2131231293.
     */
    public static final  int                mtrl_dialog_background                = 2131231266;
    public static final  int                mtrl_dropdown_arrow                   = 2131231267;
    public static final  int                mtrl_ic_arrow_drop_down               = 2131231268;
    public static final  int                mtrl_ic_arrow_drop_up                 = 2131231269;
    public static final  int                mtrl_ic_cancel                        = 2131231270;
    public static final  int                mtrl_ic_error                         = 2131231274;
    public static final  int                mtrl_popupmenu_background             = 2131231277;
    public static final  int                mtrl_tabs_default_indicator           = 2131231291;
    public static final  int                navigation_empty_icon                 = 2131231293;
    /**
     * The notification_ names run unbroken from 2131231296 to 2131231303; 2131231304 is skipped,
     * so notification_template_icon_bg lands at 2131231305.
     */
    public static final  int                notification_action_background        = 2131231296;
    public static final  int                notification_bg                       = 2131231297;
    public static final  int                notification_bg_low                   = 2131231298;
    public static final  int                notification_bg_low_normal            = 2131231299;
    public static final  int                notification_bg_low_pressed           = 2131231300;
    public static final  int                notification_bg_normal                = 2131231301;
    public static final  int                notification_bg_normal_pressed        = 2131231302;
    public static final  int                notification_icon_background          = 2131231303;
    public static final  int                notification_template_icon_bg         = 2131231305;
    public static final  int                notification_template_icon_low_bg     = 2131231306;
    public static final  int                notification_tile_bg                  = 2131231307;
    /**
     * notify_panel_notification_icon_bg sits 4 above notification_tile_bg, 2131231307 to
     * 2131231311.
     */
    public static final  int                notify_panel_notification_icon_bg     = 2131231311;
    /**
     * The last three values spread out: the two tooltip_frame_ names are adjacent at 2131231414
     * and 2131231415, and white_radius, the highest value in the class, sits 40 above them at
     * 2131231455.
     */
    public static final  int                tooltip_frame_dark                    = 2131231414;
    public static final  int                tooltip_frame_light                   = 2131231415;
    public static final  int                white_radius                          = 2131231455;
}
