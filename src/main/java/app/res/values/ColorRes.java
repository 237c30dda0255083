/*
 * Short names for the colour resources of the date picker's year and month cells, taken from
 * another module's resource class.
 */
package app.res.values;

/**
 * Backgrounds of the year and month cells of the date picker.
 */
public final class ColorRes {
    public static final int selected_bg = com.android.ayplatform.wulian.R.color.datepicker_selected_bg;
    public static final int unselected_bg = com.android.ayplatform.wulian.R.color.datepicker_unselected_bg;
    public static final int linkColor = com.android.ayplatform.wulian.R.color.datepicker_link_color;
    public static final int textColor = com.android.ayplatform.wulian.R.color.datepicker_text_color;
}
