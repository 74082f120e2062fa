/*
 * Holds dimension resource ids as int constants, named for compat button and notification sizes,
 * for code that resolves dimensions by id.
 */
package app.res;

/**
 * Dimension resource ids.
 */
public abstract class Dimens {
    public static final int compat_button_inset_horizontal_material = 2131165967;
    public static final int compat_button_inset_vertical_material = 2131165968;
    public static final int compat_button_padding_horizontal_material = 2131165969;
    public static final int compat_button_padding_vertical_material = 2131165970;
    public static final int compat_control_corner_material = 2131165971;
    /**
     * A blank final set in the static block, like the max width below. Neither is a compile-time
     * constant, so every use reads this class at run time instead of inlining the value.
     */
    public static final int compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width;
    public static final int notification_action_icon_size = 2131166880;
    public static final int notification_action_text_size = 2131166881;
    public static final int notification_big_circle_margin = 2131166882;
    public static final int notification_content_margin_start = 2131166883;
    public static final int notification_large_icon_height = 2131166884;
    public static final int notification_large_icon_width = 2131166885;
    public static final int notification_main_column_padding_top = 2131166886;
    public static final int notification_media_narrow_margin = 2131166887;
    public static final int notification_right_icon_size = 2131166888;
    public static final int notification_right_side_padding_top = 2131166889;
    public static final int notification_small_icon_background_padding = 2131166890;
    public static final int notification_small_icon_size_as_large = 2131166891;
    public static final int notification_subtext_size = 2131166892;
    public static final int notification_top_pad = 2131166893;
    public static final int notification_top_pad_large_text = 2131166894;

    static {
        // Runs once, when the class is initialized, before any read of these two fields returns.
        compat_notification_large_icon_max_height = 2131165972;
        compat_notification_large_icon_max_width = 2131165973;
    }
}
