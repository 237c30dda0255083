/*
 * Short names for the layouts of the date and time picker sheet, its date and time pages, its name
 * items and its data list.
 */
package app.res.values;

/**
 * Layouts of the date and time picker sheet.
 */
public final class LayoutRes {
    public static final int dateTimeSheetLayout = com.android.ayplatform.wulian.R.layout.datepicker_date_time_sheet;
    public static final int fragment_date = com.android.ayplatform.wulian.R.layout.datepicker_fragment_date;
    public static final int fragment_time = com.android.ayplatform.wulian.R.layout.datepicker_fragment_time;
    public static final int item_name = com.android.ayplatform.wulian.R.layout.datepicker_item_name;
    /**
     * The data list layout holds the list; each of its rows is a separate item layout.
     */
    public static final int dataListLayout = com.android.ayplatform.wulian.R.layout.datepicker_data_list;
    public static final int dataListItemLayout = com.android.ayplatform.wulian.R.layout.datepicker_data_list_item;
}
