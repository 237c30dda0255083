/*
 * Relays the calendar's callbacks to InfoCalendarFragment by writing its selectedDate field and
 * driving its month pager.
 */
package com.altano.coreflow.info;

import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

/**
 * A tapped day becomes the calendar's selected date and its records are loaded afresh; a tapped day of the
 * previous or next month turns the month pager to that month.
 */
public class CalendarDateSelectListener implements OnSelectDateListener {
    public final InfoCalendarFragment fragment;

    public CalendarDateSelectListener(InfoCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDate(CalendarDate date) {
        fragment.selectedDate = date;
        // selectedDate is set before loadPage so that the reload reads the new day.
        fragment.loadPage(true);
    }

    @Override
    public void onSelectOtherMonth(int offset) {
        // offset is added to the current page: page 5 with offset -1 moves to page 4.
        fragment.binding.monthPager.setCurrentItem(fragment.binding.monthPager.getCurrentItem() + offset);
    }
}
