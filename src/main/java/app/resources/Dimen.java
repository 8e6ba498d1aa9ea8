/*
 * Holds fixed integer identifiers for dimension values, grouped around button insets, notification
 * layout, fast scrolling and item drag or swipe limits. Callers read these static fields and pass
 * them wherever a dimension identifier is expected; the class has no methods and no changing
 * state.
 */
package app.resources;

public final class Dimen {

    public final static int compat_button_inset_horizontal_material = 0x7f070052;
    public final static int compat_button_inset_vertical_material = 0x7f070053;
    public final static int compat_button_padding_horizontal_material = 0x7f070054;
    public final static int compat_button_padding_vertical_material = 0x7f070055;
    public final static int compat_control_corner_material = 0x7f070056;
    public final static int compat_notification_large_icon_max_height = 0x7f070057;
    public final static int compat_notification_large_icon_max_width = 0x7f070058;
    /**
     * These three are blank finals filled in by the static block below, so they are not
     * compile-time constants: other classes read them at run time rather than copying the values,
     * and they cannot be used as switch case labels.
     */
    public final static int fastscroll_default_thickness;
    public final static int fastscroll_margin;
    public final static int fastscroll_minimum_range;
    /**
     * Constant initializers like this one let the value be copied into code that reads it, so
     * changing it means recompiling those readers.
     */
    public final static int item_touch_helper_max_drag_scroll_per_frame = 0x7f070097;
    public final static int item_touch_helper_swipe_escape_max_velocity = 0x7f070098;
    public final static int item_touch_helper_swipe_escape_velocity = 0x7f070099;
    public final static int notification_action_icon_size = 0x7f0700cc;
    public final static int notification_action_text_size = 0x7f0700cd;
    public final static int notification_big_circle_margin = 0x7f0700ce;
    public final static int notification_content_margin_start = 0x7f0700cf;
    public final static int notification_large_icon_height = 0x7f0700d0;
    public final static int notification_large_icon_width = 0x7f0700d1;
    public final static int notification_main_column_padding_top = 0x7f0700d2;
    public final static int notification_media_narrow_margin = 0x7f0700d3;
    public final static int notification_right_icon_size = 0x7f0700d4;
    public final static int notification_right_side_padding_top = 0x7f0700d5;
    public final static int notification_small_icon_background_padding = 0x7f0700d6;
    public final static int notification_small_icon_size_as_large = 0x7f0700d7;
    public final static int notification_subtext_size = 0x7f0700d8;
    public final static int notification_top_pad = 0x7f0700d9;
    public final static int notification_top_pad_large_text = 0x7f0700da;

    static {
        // Runs once during class initialization, before outside code can read these fields, so
        // callers never observe them unset.
        fastscroll_default_thickness = 0x7f07008a;
        fastscroll_margin = 0x7f07008b;
        fastscroll_minimum_range = 0x7f07008c;
    }

}
