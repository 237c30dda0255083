// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): draws one day cell.
package com.ldf.calendar.interf;

import com.ldf.calendar.view.Day;

/** One day cell; the calendar makes a copy() per cell, hands it its day and asks it to refresh. */
public interface IDayRenderer {
    void refreshContent();

    void setDay(Day day);

    IDayRenderer copy();
}
