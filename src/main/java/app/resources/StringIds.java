/*
 * Holds named int constants for other code to refer to by name, with nothing computed or looked up
 * here. Most are compile-time constants given in the declaration, which javac copies into the
 * classes that read them. Nine form_master_ names are declared blank and get their values in the
 * static block, so reads of them go through this class at run time and first run that block.
 * Values ascend in declaration order with gaps, and the values assigned later fit into the same
 * order.
 */
package app.resources;

/**
 * Abstract with only static fields, so there is no instance to create or share.
 */
public abstract class StringIds {

    /**
     * This is the lowest value in the class. Day, Month and Year keep their capitalised names, and
     * together with the abc_ names below they form a one-step run from 2131951616 to 2131951645.
     */
    public static final int Day = 2131951616;
    public static final int Month = 2131951617;
    public static final int Year = 2131951618;
    public static final int abc_action_bar_home_description = 2131951619;
    public static final int abc_action_bar_up_description = 2131951620;
    public static final int abc_action_menu_overflow_description = 2131951621;
    public static final int abc_action_mode_done = 2131951622;
    public static final int abc_activity_chooser_view_see_all = 2131951623;
    public static final int abc_activitychooserview_choose_application = 2131951624;
    public static final int abc_capital_off = 2131951625;
    public static final int abc_capital_on = 2131951626;
    public static final int abc_menu_alt_shortcut_label = 2131951627;
    public static final int abc_menu_ctrl_shortcut_label = 2131951628;
    public static final int abc_menu_delete_shortcut_label = 2131951629;
    public static final int abc_menu_enter_shortcut_label = 2131951630;
    public static final int abc_menu_function_shortcut_label = 2131951631;
    public static final int abc_menu_meta_shortcut_label = 2131951632;
    public static final int abc_menu_shift_shortcut_label = 2131951633;
    public static final int abc_menu_space_shortcut_label = 2131951634;
    public static final int abc_menu_sym_shortcut_label = 2131951635;
    public static final int abc_prepend_shortcut_label = 2131951636;
    public static final int abc_search_hint = 2131951637;
    public static final int abc_searchview_description_clear = 2131951638;
    public static final int abc_searchview_description_query = 2131951639;
    public static final int abc_searchview_description_search = 2131951640;
    public static final int abc_searchview_description_submit = 2131951641;
    public static final int abc_searchview_description_voice = 2131951642;
    public static final int abc_shareactionprovider_share_with = 2131951643;
    public static final int abc_shareactionprovider_share_with_application = 2131951644;
    public static final int abc_toolbar_collapse_description = 2131951645;
    /**
     * The run stops before this value, 2131951649, and larger jumps follow, such as from here to
     * app_name's 2131951691, so values cannot be inferred from position.
     */
    public static final int action_cancel = 2131951649;
    public static final int app_name = 2131951691;
    public static final int appbar_scrolling_view_behavior = 2131951696;
    public static final int bottom_sheet_behavior = 2131951734;
    public static final int bottomsheet_action_expand_halfway = 2131951737;
    public static final int character_counter_content_description = 2131951766;
    public static final int character_counter_overflowed_content_description = 2131951767;
    public static final int character_counter_pattern = 2131951768;
    public static final int clear_text_end_icon_content_description = 2131951769;
    public static final int error_camera_app_not_found = 2131951883;
    public static final int error_failed_pick_gallery_image = 2131951885;
    public static final int error_failed_to_compress_image = 2131951886;
    public static final int error_failed_to_create_camera_image_file = 2131951887;
    public static final int error_failed_to_crop_image = 2131951888;
    public static final int error_icon_content_description = 2131951889;
    public static final int error_task_cancelled = 2131951892;
    public static final int exposed_dropdown_menu_content_description = 2131951896;
    public static final int fab_transformation_scrim_behavior = 2131951897;
    public static final int fab_transformation_sheet_behavior = 2131951898;
    /**
     * This is the first of twelve form_master_ names whose values run without a gap from
     * 2131951940 to 2131951951. Nine of them, this one included, are blank finals set in the
     * static block. The other three, datetime_indicator, okay and picker_change_image, get
     * 2131951943, 2131951945 and 2131951949 in place, filling the holes between the blank ones.
     */
    public static final int form_master_cancel;
    public static final int form_master_confirm_message;
    public static final int form_master_confirm_title;
    /**
     * As a constant variable, this field is inlined into callers and may be used as a switch case
     * label or annotation value. form_master_cancel and the other blank ones cannot be used that
     * way, even though they sit in the same run of values.
     */
    public static final int form_master_datetime_indicator = 2131951943;
    public static final int form_master_empty;
    public static final int form_master_okay = 2131951945;
    public static final int form_master_pick_one;
    public static final int form_master_pick_one_or_more;
    public static final int form_master_picker_camera;
    /**
     * Its neighbours picker_camera and picker_gallery are blank finals assigned 2131951948 and
     * 2131951950, one below and one above this field's 2131951949.
     */
    public static final int form_master_picker_change_image = 2131951949;
    public static final int form_master_picker_gallery;
    public static final int form_master_picker_remove;
    /**
     * The values jump here from form_master_picker_remove's 2131951951 to 2131952026, leaving 74
     * unused numbers between them.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131952026;
    public static final int icon_content_description = 2131952032;
    public static final int image_picker_provider_authority_suffix = 2131952034;
    public static final int item_view_role_description = 2131952043;
    public static final int m3_ref_typeface_brand_medium = 2131952121;
    public static final int m3_ref_typeface_brand_regular = 2131952122;
    public static final int m3_ref_typeface_plain_medium = 2131952123;
    public static final int m3_ref_typeface_plain_regular = 2131952124;
    public static final int m3_sys_motion_easing_emphasized = 2131952125;
    public static final int m3_sys_motion_easing_linear = 2131952132;
    public static final int m3_sys_motion_easing_standard = 2131952133;
    public static final int material_clock_display_divider = 2131952147;
    public static final int material_clock_toggle_content_description = 2131952148;
    public static final int material_hour_selection = 2131952152;
    public static final int material_hour_suffix = 2131952153;
    public static final int material_minute_selection = 2131952163;
    public static final int material_minute_suffix = 2131952164;
    public static final int material_motion_easing_accelerated = 2131952165;
    public static final int material_motion_easing_decelerated = 2131952166;
    public static final int material_motion_easing_emphasized = 2131952167;
    public static final int material_motion_easing_linear = 2131952168;
    public static final int material_motion_easing_standard = 2131952169;
    public static final int material_slider_range_end = 2131952170;
    public static final int material_slider_range_start = 2131952171;
    public static final int material_timepicker_am = 2131952173;
    public static final int material_timepicker_clock_mode_description = 2131952174;
    public static final int material_timepicker_hour = 2131952175;
    public static final int material_timepicker_minute = 2131952176;
    public static final int material_timepicker_pm = 2131952177;
    public static final int material_timepicker_select_time = 2131952178;
    public static final int material_timepicker_text_input_mode_description = 2131952179;
    public static final int mtrl_badge_numberless_content_description = 2131952269;
    public static final int mtrl_chip_close_icon_content_description = 2131952281;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131952282;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131952283;
    /**
     * The mtrl_picker_ names mostly run one apart but skip some values, for example from
     * 2131952285 to 2131952287 and from 2131952294 to 2131952296.
     */
    public static final int mtrl_picker_a11y_next_month = 2131952284;
    public static final int mtrl_picker_a11y_prev_month = 2131952285;
    public static final int mtrl_picker_announce_current_selection = 2131952287;
    public static final int mtrl_picker_cancel = 2131952289;
    public static final int mtrl_picker_confirm = 2131952290;
    public static final int mtrl_picker_date_header_selected = 2131952291;
    public static final int mtrl_picker_date_header_title = 2131952292;
    public static final int mtrl_picker_date_header_unselected = 2131952293;
    public static final int mtrl_picker_day_of_week_column_header = 2131952294;
    public static final int mtrl_picker_invalid_format = 2131952296;
    public static final int mtrl_picker_invalid_format_example = 2131952297;
    public static final int mtrl_picker_invalid_format_use = 2131952298;
    public static final int mtrl_picker_invalid_range = 2131952299;
    public static final int mtrl_picker_navigate_to_year_description = 2131952301;
    public static final int mtrl_picker_out_of_range = 2131952302;
    public static final int mtrl_picker_range_header_only_end_selected = 2131952303;
    public static final int mtrl_picker_range_header_only_start_selected = 2131952304;
    public static final int mtrl_picker_range_header_selected = 2131952305;
    public static final int mtrl_picker_range_header_title = 2131952306;
    public static final int mtrl_picker_range_header_unselected = 2131952307;
    public static final int mtrl_picker_save = 2131952308;
    public static final int mtrl_picker_text_input_date_hint = 2131952310;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131952311;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131952312;
    public static final int mtrl_picker_text_input_day_abbr = 2131952313;
    public static final int mtrl_picker_text_input_month_abbr = 2131952314;
    public static final int mtrl_picker_text_input_year_abbr = 2131952315;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952317;
    public static final int mtrl_picker_toggle_to_day_selection = 2131952318;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131952319;
    public static final int mtrl_picker_toggle_to_year_selection = 2131952320;
    public static final int mtrl_timepicker_confirm = 2131952330;
    public static final int password_toggle_content_description = 2131952396;
    public static final int path_password_eye = 2131952397;
    public static final int path_password_eye_mask_strike_through = 2131952398;
    public static final int path_password_eye_mask_visible = 2131952399;
    public static final int path_password_strike_through = 2131952400;
    /**
     * This ends a one-step run that starts at password_toggle_content_description with 2131952396.
     */
    public static final int permission_camera_denied = 2131952401;
    public static final int search_menu_title = 2131952512;
    public static final int status_bar_notification_info_overflow = 2131952608;
    public static final int title_camera = 2131952651;
    public static final int title_choose_image_provider = 2131952652;
    public static final int title_gallery = 2131952653;
    /**
     * ucrop_crop, ucrop_rotate and ucrop_scale here hold 2131952657, 2131952663 and 2131952664,
     * while DrawableIds declares the same three names with 2131231420, 2131231432 and 2131231433.
     * Write StringIds.ucrop_crop rather than a bare statically imported name.
     */
    public static final int ucrop_crop = 2131952657;
    public static final int ucrop_error_input_data_is_absent = 2131952658;
    public static final int ucrop_label_edit_photo = 2131952659;
    public static final int ucrop_label_original = 2131952660;
    public static final int ucrop_menu_crop = 2131952661;
    public static final int ucrop_mutate_exception_hint = 2131952662;
    public static final int ucrop_rotate = 2131952663;
    /**
     * This is the highest value, 2131952664. All values in this class lie from 2131951616 to
     * 2131952664, above every value in DrawableIds.
     */
    public static final int ucrop_scale = 2131952664;

    static {
        // The static block runs once, when the class is initialized, for example on the first read
        // of one of these nine fields. Reading Day or any other in-place constant does not trigger
        // it. Each of the nine blank finals must be assigned exactly once in this block or
        // compilation fails. None of these lines reads another field, so their order does not
        // matter.
        form_master_cancel = 2131951940;
        form_master_confirm_message = 2131951941;
        form_master_confirm_title = 2131951942;
        form_master_empty = 2131951944;
        form_master_pick_one = 2131951946;
        form_master_pick_one_or_more = 2131951947;
        form_master_picker_camera = 2131951948;
        form_master_picker_gallery = 2131951950;
        // Last assignment, 2131951951, which closes the form_master_ run two above
        // picker_change_image's 2131951949, with picker_gallery's 2131951950 between them.
        form_master_picker_remove = 2131951951;
    }
}
