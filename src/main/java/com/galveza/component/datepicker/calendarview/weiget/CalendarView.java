/*
 * Fills a seven-column grid with one month: blank cells up to the month's first weekday, then one
 * cell per day, with the chosen day highlighted. init picks the month from initDate, else the
 * chosen date, else the start month, and clamps it to the start and end range. It then reports
 * that month to the pager listener. Tapping a day stores it, notifies the choose listener and
 * rebuilds the grid. The setters only store values, so init must be called to show a change.
 */
package com.galveza.component.datepicker.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galveza.component.datepicker.model.DateInfo;
import com.galveza.component.datepicker.utils.CalendarUtils;

import java.util.Calendar;

/**
 * One month of days (seven columns, Sunday first) between a start and an end month; a tap on a day
 * chooses it. Dates are "year.month.day" with one-based months, as CalendarUtils parses them.
 */
public class CalendarView extends GridLayout {

    /** The shown month, {year, month (one-based)}. */
    public int[] initDate;
    /**
     * These defaults cover 1900.1 to 2099.12 until setStartEndDate replaces them.
     */
    private int[] startDate = {1900, 1};
    private int[] endDate = {2099, 12};
    /**
     * Holds year, month (one-based) and day; null while nothing is chosen.
     */
    private int[] singleDate;
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public interface OnPagerChangeListener {
        /** The shown date changed: {year, month (zero-based), day}. */
        void onPagerChanged(int[] date);
    }

    public interface OnSingleChooseListener {
        void onSingleChoose(View view, DateInfo date);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
    }

    public CalendarView setStartEndDate(String start, String end) {
        startDate = CalendarUtils.parseDate(start);
        endDate = CalendarUtils.parseDate(end);
        return this;
    }

    public CalendarView setSingleDate(String date) {
        singleDate = CalendarUtils.parseDate(date);
        return this;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    /** Lays out the month of initDate (kept within the start and end months) and reports it. */
    public void init() {
        removeAllViews();
        int[] month = clamp(initDate != null ? initDate : singleDate);
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so only the set year, the month (zero-based here)
        // and day 1 count.
        calendar.clear();
        calendar.set(month[0], month[1] - 1, 1);
        // SUNDAY is 1, so a month starting on a Wednesday (4) gets 3 blanks.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < blanks; i++) {
            addView(cell(""));
        }
        for (int day = 1; day <= days; day++) {
            TextView cell = cell(String.valueOf(day));
            // Only a day in the shown year and month is highlighted; a chosen date in another
            // month leaves every cell plain.
            boolean chosen = singleDate != null && singleDate[0] == month[0] && singleDate[1] == month[1] && singleDate[2] == day;
            cell.setTextColor(chosen ? Color.WHITE : Color.DKGRAY);
            cell.setBackgroundColor(chosen ? 0xFF2D7FF9 : Color.TRANSPARENT);
            DateInfo info = new DateInfo();
            info.date = new int[]{month[0], month[1], day};
            info.text = String.valueOf(day);
            cell.setOnClickListener(v -> {
                // A copy is kept, so later changes to singleDate cannot alter the DateInfo already
                // given to the listener.
                singleDate = info.date.clone();
                if (singleChooseListener != null) {
                    singleChooseListener.onSingleChoose(v, info);
                }
                // Rebuilding repaints the highlight. The month stays the one from initDate, or
                // follows the choice when initDate is null.
                init();
            });
            addView(cell);
        }
        if (pagerChangeListener != null) {
            // The reported day is the chosen day clamped to this month, so 31 in February 2024
            // gives 29; with no choice the day is 1.
            int day = singleDate != null ? Math.min(Math.max(singleDate[2], 1), days) : 1;
            pagerChangeListener.onPagerChanged(new int[]{month[0], month[1] - 1, day});
        }
    }

    private int[] clamp(int[] date) {
        // Null input starts at the start month; otherwise the month is forced into 1..12 before
        // the range check.
        int[] month = date == null ? new int[]{startDate[0], Math.max(startDate[1], 1)} : new int[]{date[0], Math.max(1, Math.min(12, date[1]))};
        // Months are compared as year*12+month: start 2020.3 is 24243 and 2019.11 is 24239, so
        // 2019.11 becomes 2020.3.
        if (month[0] * 12 + month[1] < startDate[0] * 12 + startDate[1]) {
            month = new int[]{startDate[0], startDate[1]};
        } else if (month[0] * 12 + month[1] > endDate[0] * 12 + endDate[1]) {
            month = new int[]{endDate[0], endDate[1]};
        }
        return month;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        // Width 0 with column weight 1 makes the seven columns share the width equally; each cell
        // is at least 40dp tall.
        LayoutParams params = new LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        cell.setLayoutParams(params);
        return cell;
    }
}
