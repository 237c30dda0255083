/*
 * Short names for the view ids of the date and time picker sheet and its data list, taken from
 * another module's resource class so picker code can find views without naming that class.
 */
package app.res.values;

/**
 * View ids of the date and time picker sheet.
 */
public final class IdRes {
    /**
     * Naming is mixed: some constants keep the resource's underscore name, others use camel case,
     * so look up the resource name on the right.
     */
    public static final int calendar_view = com.android.ayplatform.wulian.R.id.calendar_view;
    public static final int cancelButton = com.android.ayplatform.wulian.R.id.cancelButton;
    public static final int clearButton = com.android.ayplatform.wulian.R.id.clearButton;
    public static final int hour_picker = com.android.ayplatform.wulian.R.id.hour_picker;
    public static final int minute_picker = com.android.ayplatform.wulian.R.id.minute_picker;
    public static final int month_name = com.android.ayplatform.wulian.R.id.month_name;
    public static final int name_text = com.android.ayplatform.wulian.R.id.name_text;
    public static final int okButton = com.android.ayplatform.wulian.R.id.okButton;
    public static final int select_month = com.android.ayplatform.wulian.R.id.select_month;
    public static final int select_year = com.android.ayplatform.wulian.R.id.select_year;
    public static final int sheetTitle = com.android.ayplatform.wulian.R.id.sheetTitle;
    public static final int tabLayout = com.android.ayplatform.wulian.R.id.tabLayout;
    public static final int viewPager = com.android.ayplatform.wulian.R.id.viewPager;
    public static final int year_name = com.android.ayplatform.wulian.R.id.year_name;
    /**
     * These three ids belong to the data list layout rather than to the sheet itself.
     */
    public static final int dataListTitle = com.android.ayplatform.wulian.R.id.data_list_title;
    public static final int dataListRecycler = com.android.ayplatform.wulian.R.id.data_list_recycler;
    public static final int itemText = com.android.ayplatform.wulian.R.id.item_text;
}
