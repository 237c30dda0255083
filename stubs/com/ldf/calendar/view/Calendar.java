// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): one page of day cells.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

/** Six rows of seven days around the seed date's month, or the one row of its week. */
public class Calendar extends LinearLayout {
    private final CalendarViewAdapter owner;
    private CalendarDate seedDate = new CalendarDate();
    private int selectedRowIndex;

    public Calendar(Context context, CalendarViewAdapter owner) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public void showDate(CalendarDate seed) {
        seedDate = seed;
        removeAllViews();
        boolean week = owner.getCalendarType() == CalendarAttr.CalendarType.WEEK;
        CalendarDate start = week ? seed : new CalendarDate(seed.year, seed.month, 1);
        int weekday = start.toCalendar().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        if (owner.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday) {
            weekday = (weekday + 6) % 7;
        }
        start = start.modifyDay(-weekday);
        CalendarDate selected = owner.getSelectedDate();
        for (int row = 0; row < (week ? 1 : 6); row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                CalendarDate date = start.modifyDay(row * 7 + col);
                State state;
                if (date.equals(selected)) {
                    state = State.SELECT;
                    selectedRowIndex = row;
                } else if (week || date.month == seed.month) {
                    state = State.CURRENT_MONTH;
                } else {
                    state = date.toCalendar().before(seed.toCalendar()) ? State.PAST_MONTH : State.NEXT_MONTH;
                }
                IDayRenderer cell = owner.getDayRenderer().copy();
                cell.setDay(new Day(state, date));
                cell.refreshContent();
                View view = (View) cell;
                // Each cell here is its own child view with its own click listener, whereas
                // SuperCalendar draws the cells onto the page's canvas and maps touches to them.
                view.setOnClickListener(v -> owner.onDayClick(date, state));
                line.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }
}
