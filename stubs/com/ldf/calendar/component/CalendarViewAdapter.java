// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): feeds pages to the MonthPager.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A ring of three Calendar pages; the page at the anchor position shows the anchor date's month (or
 * week), each page further on one month (or week) later. Tapping a day selects it.
 */
public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    public MonthPager pager;
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener listener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final IDayRenderer dayRenderer;
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.MONTH;
    private CalendarDate selectedDate = new CalendarDate();
    private CalendarDate anchorDate = selectedDate;
    private int anchorPosition = MonthPager.CURRENT_DAY_INDEX;
    private OnCalendarTypeChanged typeChangedListener;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.listener = listener;
        this.weekArrayType = weekArrayType;
        this.dayRenderer = dayRenderer;
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, this));
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Calendar calendar = pagers.get(position % pagers.size());
        calendar.setTag(position);
        calendar.showDate(seedFor(position));
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private CalendarDate seedFor(int position) {
        int offset = position - anchorPosition;
        return calendarType == CalendarAttr.CalendarType.WEEK ? anchorDate.modifyDay(7 * offset) : anchorDate.modifyMonth(offset);
    }

    private void refreshPages() {
        for (Calendar calendar : pagers) {
            if (calendar.getTag() != null) {
                calendar.showDate(seedFor((Integer) calendar.getTag()));
            }
        }
    }

    public void onDayClick(CalendarDate date, State state) {
        if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
            listener.onSelectOtherMonth(state == State.PAST_MONTH ? -1 : 1);
            return;
        }
        selectedDate = date;
        listener.onSelectDate(date);
        refreshPages();
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public IDayRenderer getDayRenderer() {
        return dayRenderer;
    }

    public CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        typeChangedListener = listener;
    }

    /** Selects date and shows it on the current page. */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        anchorDate = date;
        anchorPosition = pager != null ? pager.getCurrentItem() : MonthPager.CURRENT_DAY_INDEX;
        refreshPages();
    }

    public void notifyMonthDataChanged(CalendarDate date) {
        refreshPages();
    }

    public void setMarkData(Map<String, String> data) {
        Utils.setMarkData(new HashMap<>(data));
    }

    public void switchToMonth() {
        switchTo(CalendarAttr.CalendarType.MONTH);
    }

    /**
     * rowIndex is ignored, so the week shown is the selected date's week, whereas SuperCalendar
     * takes the week from that row of the current page.
     */
    public void switchToWeek(int rowIndex) {
        switchTo(CalendarAttr.CalendarType.WEEK);
    }

    private void switchTo(CalendarAttr.CalendarType type) {
        calendarType = type;
        notifyDataChanged(selectedDate);
        if (typeChangedListener != null) {
            typeChangedListener.onCalendarTypeChanged(type);
        }
    }
}
