/*
 * Hosts a year, month and day picker inside a parent fragment that must implement
 * DateChangedListener. onCreateView seeds the currentTime array and mCalendar from the arguments
 * written by newInstance, then wires two GridViews (years and months) and a CalendarView.
 * onViewCreated bounds the CalendarView by minDate and maxDate and marks the preset day. Page
 * changes and day taps from the CalendarView copy the new date into currentTime, notify the parent
 * and call refreshUI to update the header texts and grid highlights. Picking a year or month in a
 * grid re-initialises the CalendarView on that date, and tapping a header label toggles its grid.
 */
package com.galveza.component.datepicker.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galveza.component.datepicker.model.DateInfo;
import com.galveza.component.datepicker.utils.CalendarUtils;
import com.galveza.component.datepicker.calendarview.weiget.CalendarView;

import app.res.values.ColorRes;
import app.res.values.IdRes;
import app.res.values.LayoutRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateFragment extends Fragment {
    private GridView selectYear;

    private GridView selectMonth;
    private CalendarView calendar;
    private TextView yearName;
    private TextView monthName;

    /**
     * Set in onCreate from the parent fragment; setCurrentTime and onDaySelected call it on every
     * change.
     */
    private DateChangedListener mCallback;

    /**
     * Holds year, month and day in that order; the month is zero-based like Calendar's, which is
     * why every "year.month" string adds 1 to it.
     */
    private int currentTime[] = new int[3];

    /**
     * Mirrors currentTime for display: refreshUI reads the header values from here, not from
     * currentTime.
     */
    private Calendar mCalendar;

    // Time Constraints
    private Date minDate;
    /**
     * Both bounds may be null; each place that builds the CalendarView range then falls back to a
     * fixed year and month.
     */
    private Date maxDate;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CalendarView takes one-based months, so a stored month 0 becomes "1".
        int month = currentTime[1] + 1;
        // Date.getYear() counts years from 1900 and getMonth() is zero-based, so both are shifted
        // to build the "year.month" bound.
        String minTime = minDate == null ? (1900 + "." + 1) : ((minDate.getYear() + 1900) + "." + (minDate.getMonth() + 1));
        String maxTime = maxDate == null ? (2099 + "." + 12) : ((maxDate.getYear() + 1900) + "." + (maxDate.getMonth() + 1));
        CalendarView calendarView = calendar.setStartEndDate(minTime, maxTime);
        // initDate and the single date are both set before init() is called, so init() sees the
        // page and the chosen day together.
        calendarView.initDate = CalendarUtils.parseDate(currentTime[0] + "." + month);
        calendarView.setSingleDate(currentTime[0] + "." + month + "." + currentTime[2]).init();
        refreshUI();
    }

    /**
     * Receives the three-element array from the calendar's page-change listener and copies it
     * element by element rather than keeping the caller's array.
     */
    private void setCurrentTime(int[] currentTime) {
        this.currentTime[0] = currentTime[0];
        this.currentTime[1] = currentTime[1];
        this.currentTime[2] = currentTime[2];
        mCallback.onDateChanged(this.currentTime[0], this.currentTime[1], this.currentTime[2]);
        // mCalendar must be updated before refreshUI, since refreshUI reads only mCalendar.
        mCalendar.set(this.currentTime[0], this.currentTime[1], this.currentTime[2]);
        refreshUI();
    }

    /**
     * Same sequence as setCurrentTime, but the date comes from the tapped DateInfo in zero-based
     * form.
     */
    private void onDaySelected(View view, DateInfo dateInfo) {
        this.currentTime[0] = dateInfo.getZeroBasedDate()[0];
        this.currentTime[1] = dateInfo.getZeroBasedDate()[1];
        this.currentTime[2] = dateInfo.getZeroBasedDate()[2];
        mCallback.onDateChanged(this.currentTime[0], this.currentTime[1], this.currentTime[2]);
        mCalendar.set(this.currentTime[0], this.currentTime[1], this.currentTime[2]);
        refreshUI();
    }

    /**
     * Returns 0 when there is no context; otherwise adds 0.5 before truncating to round, e.g. 10dp
     * at density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    private void initCalendar(View view) {
        calendar = (CalendarView) view.findViewById(IdRes.calendar_view);
        calendar.setOnPagerChangeListener(currentTime -> {
            setCurrentTime(currentTime);
        });
        calendar.setOnSingleChooseListener((view1, date) -> {
            onDaySelected(view1, date);
        });
    }

    private void initYearMonth(View view) {
        selectYear = (GridView) view.findViewById(IdRes.select_year);
        selectMonth = (GridView) view.findViewById(IdRes.select_month);
        yearName = (TextView) view.findViewById(IdRes.year_name);
        monthName = (TextView) view.findViewById(IdRes.month_name);
        List<Integer> nameList = new ArrayList<>();
        // Builds 150 years, 1900 through 2049, so a year's grid position is the year minus 1900.
        for (int i = 1900; i < 2050; i++) {
            nameList.add(i);
        }
        selectYear.setAdapter(new NameAdapter(0, nameList));
        nameList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            nameList.add(i);
        }
        // Month values are 0 to 11; offset 1 shifts only the displayed text to 1 to 12, while
        // selection still compares the zero-based value.
        selectMonth.setAdapter(new NameAdapter(1, nameList));

        yearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectYear.getVisibility() == View.VISIBLE) {
                    selectYear.setVisibility(View.GONE);
                } else {
                    // Only one grid is shown at a time, so opening the year grid hides the month
                    // grid.
                    selectMonth.setVisibility(View.GONE);
                    selectYear.setVisibility(View.VISIBLE);
                    int minYear = (Integer) selectYear.getAdapter().getItem(0);
                    // Posted so the scroll runs after the grid has become visible; a current year
                    // of 1995 with minYear 1900 scrolls to position 95.
                    yearName.post(new Runnable() {
                        @Override
                        public void run() {
                            selectYear.smoothScrollToPosition(currentTime[0] - minYear);
                        }
                    });
                }
            }
        });
        monthName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMonth.getVisibility() == View.VISIBLE) {
                    selectMonth.setVisibility(View.GONE);
                } else {
                    selectYear.setVisibility(View.GONE);
                    selectMonth.setVisibility(View.VISIBLE);
                }
            }
        });
        selectYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectYear.setVisibility(View.GONE);
                int selectedYear = (Integer) selectYear.getAdapter().getItem(position);
                // Only the year in currentTime changes here; mCalendar, the header and the parent
                // listener are not updated by this handler.
                DateFragment.this.currentTime[0] = selectedYear;

                int month = currentTime[1] + 1;
                String minTime = minDate == null ? (1900 + "." + 1) : ((minDate.getYear() + 1900) + "." + (minDate.getMonth() + 1));
                // Without a maxDate the range here ends at 2049.12, the last year in the grid.
                String maxTime = maxDate == null ? (2049 + "." + 12) : ((maxDate.getYear() + 1900) + "." + (maxDate.getMonth() + 1));
                CalendarView calendarView = calendar.setStartEndDate(minTime, maxTime);
                calendarView.initDate = CalendarUtils.parseDate(currentTime[0] + "." + month);
                calendarView.setSingleDate(currentTime[0] + "." + month + "." + currentTime[2]).init();
            }
        });
        selectMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMonth.setVisibility(View.GONE);
                int selectedMonth = (Integer) selectMonth.getAdapter().getItem(position);
                // The grid value is zero-based, so position 4 yields 4, which becomes "5" in the
                // strings below; currentTime[1] itself is not written.
                selectedMonth++;

                String minTime = minDate == null ? (1900 + "." + 1) : ((minDate.getYear() + 1900) + "." + (minDate.getMonth() + 1));
                String maxTime = maxDate == null ? (2099 + "." + 12) : ((maxDate.getYear() + 1900) + "." + (maxDate.getMonth() + 1));
                CalendarView calendarView = calendar.setStartEndDate(minTime, maxTime);
                calendarView.initDate = CalendarUtils.parseDate(currentTime[0] + "." + selectedMonth);
                calendarView.setSingleDate(currentTime[0] + "." + selectedMonth + "." + currentTime[2]).init();

            }
        });
    }

    /**
     * Packs the presets and bounds into the arguments bundle; onCreateView reads them back by the
     * same keys.
     */
    public static final DateFragment newInstance(int theme, int year, int month, int day, Date minDate, Date maxDate) {
        DateFragment dateFragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("theme", theme);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putSerializable("minDate", minDate);
        bundle.putSerializable("maxDate", maxDate);
        dateFragment.setArguments(bundle);
        return dateFragment;
    }

    /**
     * @param theme     主题
     * @param year      预设年
     * @param month     预设月
     * @param day       预设日
     * @param minDate   最小日期
     * @param maxDate   最大日期
     * @param showMonth 是否显示月
     * @param showDay   是否显示日
     */
    public static final DateFragment newInstance(int theme, int year, int month, int day, Date minDate, Date maxDate,
                                                 boolean showMonth, boolean showDay) {
        // Writes the same keys as the shorter overload plus the two boolean flags.
        DateFragment dateFragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("theme", theme);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putSerializable("minDate", minDate);
        bundle.putSerializable("maxDate", maxDate);
        bundle.putBoolean("showMonth", showMonth);
        bundle.putBoolean("showDay", showDay);
        dateFragment.setArguments(bundle);
        return dateFragment;
    }

    /**
     * Besides the header texts, this marks the current year and the zero-based month in the grids
     * so getView highlights them.
     */
    @SuppressLint("SetTextI18n")
    private void refreshUI() {
        // Concatenating with "" turns the number into text; the month is shown one-based.
        yearName.setText(mCalendar.get(Calendar.YEAR) + "");
        monthName.setText((mCalendar.get(Calendar.MONTH) + 1) + "");
        ((NameAdapter) selectYear.getAdapter()).setSelectName(mCalendar.get(Calendar.YEAR));
        ((NameAdapter) selectYear.getAdapter()).notifyDataSetChanged();
        ((NameAdapter) selectMonth.getAdapter()).setSelectName(mCalendar.get(Calendar.MONTH));
        ((NameAdapter) selectMonth.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parent that does not implement the listener fails here with a clearer message instead
        // of at the first date change.
        try {
            mCallback = (DateChangedListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DateFragment.DateChangedListener interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing key yields 0 for that field.
        currentTime[0] = getArguments().getInt("year", 0);
        currentTime[1] = getArguments().getInt("month", 0);
        currentTime[2] = getArguments().getInt("day", 0);
        mCalendar = Calendar.getInstance();
        // mCalendar must exist before any listener or refreshUI runs, since both read it.
        mCalendar.set(currentTime[0], currentTime[1], currentTime[2]);

        minDate = (Date) getArguments().getSerializable("minDate");
        maxDate = (Date) getArguments().getSerializable("maxDate");
        // Inflated without attaching; the fragment returns the view and the host adds it.
        View v = inflater.inflate(LayoutRes.fragment_date, container, false);
        initYearMonth(v);
        initCalendar(v);
        return v;
    }

    /**
     * Inner class so getView can use the fragment's getContext() for inflation.
     */
    public class NameAdapter extends BaseAdapter {
        public List<Integer> nameList;
        public int selectName;
        /**
         * Added to each value only when it is displayed, never when it is compared or returned by
         * getItem.
         */
        public int offset = 0;

        public NameAdapter(int offset, List<Integer> nameList) {
            this.offset = offset;
            this.nameList = nameList;
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a new row only when the grid has no recycled view to reuse.
                convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.item_name, null,
                        false);
            }
            TextView nameView = (TextView) convertView.findViewById(IdRes.name_text);
            // The Integer and offset are added before the string concatenation, so month value 0
            // with offset 1 shows "1", not "01".
            nameView.setText(nameList.get(position) + offset + "");
            // Compares the raw list value with selectName, so the month grid needs selectName in
            // zero-based form.
            nameView.setBackgroundResource(selectName == nameList.get(position) ? ColorRes.selected_bg : ColorRes.unselected_bg);
            return convertView;
        }

        public void setSelectName(int selectName) {
            this.selectName = selectName;
        }
    }

    /**
     * Called with the same values passed to Calendar.set, so the month follows Calendar's
     * zero-based numbering.
     */
    public interface DateChangedListener {
        public abstract void onDateChanged(int year, int month, int day);
    }
}
