// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): a day cell's state.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
