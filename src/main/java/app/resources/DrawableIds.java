/*
 * Holds named int constants for other code to refer to by name; nothing here computes or looks
 * anything up. Most constants get their value in the declaration and are compile-time constants,
 * which javac copies into every class that reads them. The four declared without a value are
 * assigned in the static block at the end, so reads of them go through this class at run time and
 * first run that block. Values rise in declaration order with gaps, and the four values assigned
 * later fit into the same order.
 */
package app.resources;

/**
 * Abstract and without instance members, so it is used only through its static fields, and a
 * direct new DrawableIds() is rejected by the compiler.
 */
public abstract class DrawableIds {

    /**
     * This is the lowest value in the class. From here through abc_vector_test the values step by
     * exactly one: 2131230766 up to 2131230844 is a difference of 78 over 79 names, so the run has
     * no free value for a name inserted inside it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230766;
    public static final int abc_action_bar_item_background_material = 2131230767;
    public static final int abc_btn_borderless_material = 2131230768;
    public static final int abc_btn_check_material = 2131230769;
    public static final int abc_btn_check_material_anim = 2131230770;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230771;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230772;
    public static final int abc_btn_colored_material = 2131230773;
    public static final int abc_btn_default_mtrl_shape = 2131230774;
    public static final int abc_btn_radio_material = 2131230775;
    public static final int abc_btn_radio_material_anim = 2131230776;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230777;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230778;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230779;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230780;
    public static final int abc_cab_background_internal_bg = 2131230781;
    public static final int abc_cab_background_top_material = 2131230782;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230783;
    public static final int abc_control_background_material = 2131230784;
    public static final int abc_dialog_material_background = 2131230785;
    public static final int abc_edit_text_material = 2131230786;
    public static final int abc_ic_ab_back_material = 2131230787;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230788;
    public static final int abc_ic_clear_material = 2131230789;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230790;
    public static final int abc_ic_go_search_api_material = 2131230791;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230792;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230793;
    public static final int abc_ic_menu_overflow_material = 2131230794;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230795;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230796;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230797;
    public static final int abc_ic_search_api_material = 2131230798;
    public static final int abc_ic_voice_search_api_material = 2131230799;
    public static final int abc_item_background_holo_dark = 2131230800;
    public static final int abc_item_background_holo_light = 2131230801;
    public static final int abc_list_divider_material = 2131230802;
    public static final int abc_list_divider_mtrl_alpha = 2131230803;
    public static final int abc_list_focused_holo = 2131230804;
    public static final int abc_list_longpressed_holo = 2131230805;
    public static final int abc_list_pressed_holo_dark = 2131230806;
    public static final int abc_list_pressed_holo_light = 2131230807;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230808;
    public static final int abc_list_selector_background_transition_holo_light = 2131230809;
    public static final int abc_list_selector_disabled_holo_dark = 2131230810;
    public static final int abc_list_selector_disabled_holo_light = 2131230811;
    public static final int abc_list_selector_holo_dark = 2131230812;
    public static final int abc_list_selector_holo_light = 2131230813;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230814;
    public static final int abc_popup_background_mtrl_mult = 2131230815;
    public static final int abc_ratingbar_indicator_material = 2131230816;
    public static final int abc_ratingbar_material = 2131230817;
    public static final int abc_ratingbar_small_material = 2131230818;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230819;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230820;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230821;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230822;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230823;
    public static final int abc_seekbar_thumb_material = 2131230824;
    public static final int abc_seekbar_tick_mark_material = 2131230825;
    public static final int abc_seekbar_track_material = 2131230826;
    public static final int abc_spinner_mtrl_am_alpha = 2131230827;
    public static final int abc_spinner_textfield_background_material = 2131230828;
    public static final int abc_star_black_48dp = 2131230829;
    public static final int abc_star_half_black_48dp = 2131230830;
    public static final int abc_switch_thumb_material = 2131230831;
    public static final int abc_switch_track_mtrl_alpha = 2131230832;
    public static final int abc_tab_indicator_material = 2131230833;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230834;
    public static final int abc_text_cursor_material = 2131230835;
    public static final int abc_text_select_handle_left_mtrl = 2131230836;
    public static final int abc_text_select_handle_middle_mtrl = 2131230837;
    public static final int abc_text_select_handle_right_mtrl = 2131230838;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230839;
    public static final int abc_textfield_default_mtrl_alpha = 2131230840;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230841;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230842;
    public static final int abc_textfield_search_material = 2131230843;
    public static final int abc_vector_test = 2131230844;
    /**
     * The run breaks here, jumping from 2131230844 to 2131230859, and gaps like it recur below, so
     * a constant's value cannot be worked out from its position or from a neighbour's value.
     */
    public static final int avd_hide_password = 2131230859;
    public static final int avd_show_password = 2131230860;
    public static final int btn_checkbox_checked_mtrl = 2131230870;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230871;
    public static final int btn_checkbox_unchecked_mtrl = 2131230872;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230873;
    public static final int btn_radio_off_mtrl = 2131230874;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230875;
    public static final int btn_radio_on_mtrl = 2131230876;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230877;
    public static final int button_selector = 2131230879;
    public static final int button_text_color = 2131230880;
    public static final int datetime_indicator = 2131230937;
    /**
     * Declared without a value, so it is a blank final rather than a constant variable. It must be
     * assigned exactly once in the static block, is not copied into callers, and cannot be used as
     * a switch case label or annotation value. The value it gets there, 2131230944, still sits
     * between datetime_indicator at 2131230937 and design_fab_background at 2131230945, so the
     * ascending order holds.
     */
    public static final int default_image;
    public static final int design_fab_background = 2131230945;
    public static final int design_ic_visibility = 2131230946;
    public static final int design_ic_visibility_off = 2131230947;
    public static final int design_password_eye = 2131230948;
    public static final int design_snackbar_background = 2131230949;
    public static final int edit_text_selector = 2131230959;
    public static final int ic_clock_black_24dp = 2131231079;
    /**
     * Another blank final. The static block gives it 2131231080, exactly one above
     * ic_clock_black_24dp's 2131231079, so it is read through this class at run time while its
     * neighbours are fixed at compile time.
     */
    public static final int ic_close_black_24dp;
    public static final int ic_keyboard_black_24dp = 2131231101;
    public static final int ic_m3_chip_check = 2131231109;
    public static final int ic_m3_chip_checked_circle = 2131231110;
    public static final int ic_m3_chip_close = 2131231111;
    public static final int ic_mtrl_checked_circle = 2131231116;
    public static final int ic_mtrl_chip_checked_black = 2131231117;
    public static final int ic_mtrl_chip_checked_circle = 2131231118;
    public static final int ic_mtrl_chip_close_circle = 2131231119;
    public static final int ic_photo_black_48dp = 2131231131;
    public static final int ic_photo_camera_black_48dp = 2131231133;
    /**
     * The seven m3_ names from here take the consecutive values 2131231206 to 2131231212.
     */
    public static final int m3_popupmenu_background_overlay = 2131231206;
    public static final int m3_radiobutton_ripple = 2131231207;
    public static final int m3_selection_control_ripple = 2131231208;
    public static final int m3_tabs_background = 2131231209;
    public static final int m3_tabs_line_indicator = 2131231210;
    public static final int m3_tabs_rounded_line_indicator = 2131231211;
    public static final int m3_tabs_transparent_background = 2131231212;
    public static final int material_cursor_drawable = 2131231218;
    public static final int material_ic_calendar_black_24dp = 2131231228;
    public static final int material_ic_clear_black_24dp = 2131231229;
    public static final int material_ic_edit_black_24dp = 2131231230;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231231;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231232;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231233;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231234;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231235;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231236;
    public static final int mtrl_dialog_background = 2131231266;
    public static final int mtrl_dropdown_arrow = 2131231267;
    public static final int mtrl_ic_arrow_drop_down = 2131231268;
    public static final int mtrl_ic_arrow_drop_up = 2131231269;
    public static final int mtrl_ic_cancel = 2131231270;
    public static final int mtrl_ic_error = 2131231274;
    public static final int mtrl_navigation_bar_item_background = 2131231276;
    public static final int mtrl_popupmenu_background = 2131231277;
    public static final int mtrl_popupmenu_background_overlay = 2131231278;
    public static final int mtrl_tabs_default_indicator = 2131231291;
    public static final int navigation_empty_icon = 2131231293;
    public static final int notification_action_background = 2131231296;
    public static final int notification_bg = 2131231297;
    public static final int notification_bg_low = 2131231298;
    public static final int notification_bg_low_normal = 2131231299;
    public static final int notification_bg_low_pressed = 2131231300;
    public static final int notification_bg_normal = 2131231301;
    public static final int notification_bg_normal_pressed = 2131231302;
    public static final int notification_icon_background = 2131231303;
    public static final int notification_template_icon_bg = 2131231305;
    public static final int notification_template_icon_low_bg = 2131231306;
    public static final int notification_tile_bg = 2131231307;
    public static final int notify_panel_notification_icon_bg = 2131231311;
    /**
     * This field and radio_unchecked below are blank finals, assigned 2131231341 and 2131231342.
     * Both fall in the gap between notify_panel_notification_icon_bg at 2131231311 and
     * test_level_drawable at 2131231409.
     */
    public static final int radio_checked;
    public static final int radio_unchecked;
    /**
     * Like every constant given its value in place, this one is copied into the classes that read
     * it when they are compiled. Changing the number here has no effect on those classes until
     * they are recompiled; the blank finals do not have this constraint.
     */
    public static final int test_level_drawable = 2131231409;
    public static final int token_background = 2131231411;
    public static final int token_default = 2131231412;
    public static final int token_selected = 2131231413;
    public static final int tooltip_frame_dark = 2131231414;
    public static final int tooltip_frame_light = 2131231415;
    /**
     * StringIds also declares ucrop_crop, ucrop_rotate and ucrop_scale, with different values, so
     * these names need to be qualified with the class. Statically importing the same name from
     * both classes makes the bare name clash.
     */
    public static final int ucrop_crop = 2131231420;
    public static final int ucrop_ic_angle = 2131231421;
    public static final int ucrop_ic_crop = 2131231422;
    public static final int ucrop_ic_crop_unselected = 2131231423;
    public static final int ucrop_ic_cross = 2131231424;
    public static final int ucrop_ic_done = 2131231425;
    public static final int ucrop_ic_next = 2131231426;
    public static final int ucrop_ic_reset = 2131231427;
    public static final int ucrop_ic_rotate = 2131231428;
    public static final int ucrop_ic_rotate_unselected = 2131231429;
    public static final int ucrop_ic_scale = 2131231430;
    public static final int ucrop_ic_scale_unselected = 2131231431;
    public static final int ucrop_rotate = 2131231432;
    public static final int ucrop_scale = 2131231433;
    public static final int ucrop_shadow_upside = 2131231434;
    public static final int ucrop_vector_ic_crop = 2131231435;
    public static final int ucrop_vector_loader = 2131231436;
    public static final int ucrop_vector_loader_animated = 2131231437;
    /**
     * This is the highest value here, 2131231438. Every value in the class lies from 2131230766 to
     * 2131231438, all below StringIds' lowest value of 2131951616, so no number appears in both
     * classes.
     */
    public static final int ucrop_wrapper_controls_shape = 2131231438;

    static {
        // The static block runs once, when the class is initialized, for example on the first read
        // of one of these four fields. Reading one of the in-place constants does not trigger it,
        // because that value is already in the caller. Each blank final above needs exactly one
        // assignment here: dropping a line or assigning a field twice fails compilation, and any
        // new blank field needs its own line here.
        default_image = 2131230944;
        ic_close_black_24dp = 2131231080;
        radio_checked = 2131231341;
        // Last assignment. The order of these four lines does not matter, because none of them
        // reads another field.
        radio_unchecked = 2131231342;
    }
}
