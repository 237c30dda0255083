// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): calendar options.
package com.ldf.calendar.component;

public class CalendarAttr {
    /** The weekday a row starts with. */
    public enum WeekArrayType {
        Sunday, Monday
    }

    /** A whole month (six rows) or the selected day's week. */
    public enum CalendarType {
        WEEK, MONTH
    }
}
