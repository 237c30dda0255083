// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): a day of the calendar.
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/** A calendar day (month 1..12); toString gives "year-month-day" without zero padding, e.g. "2026-3-7". */
public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDate(Calendar c) {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** The same day (clamped to the month's length) offset months later (negative: earlier). */
    public CalendarDate modifyMonth(int offset) {
        Calendar c = toCalendar();
        c.add(Calendar.MONTH, offset);
        return new CalendarDate(c);
    }

    public CalendarDate modifyDay(int offset) {
        Calendar c = toCalendar();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new CalendarDate(c);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String firstDayToString() {
        return year + "-" + month + "-1";
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
