/*
 * Renders one calendar cell with a day number, a today marker, a selection background and a mark
 * icon. refreshContent reads the date and state of the day held by the parent DayView and sets
 * each child view from them. It calls the parent's refreshContent last. copy returns a new
 * instance built from the same context and layout resource, so copies never share this cell's
 * child views.
 */
package com.altano.coreflow.info.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.ViewIds;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {
    public TextView dayText;
    public View selectBg;
    public View todayMark;
    public ImageView markIcon;
    /**
     * Compared against each cell's date. It is set once when the view is constructed and is never
     * refreshed here.
     */
    public final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dayText = findViewById(ViewIds.calendarDayText);
        markIcon = findViewById(ViewIds.calendarMarkIcon);
        selectBg = findViewById(ViewIds.calendarSelectBg);
        todayMark = findViewById(ViewIds.calendarTodayMark);
    }

    @Override
    public void refreshContent() {
        CalendarDate date = this.day.getDate();
        // A null date skips the day number and the today marker, so those views keep whatever a
        // previous refresh gave them.
        if (date != null) {
            this.dayText.setText(String.valueOf(date.day));
            if (date.equals(this.today)) {
                this.todayMark.setVisibility(VISIBLE);
            } else {
                this.todayMark.setVisibility(GONE);
            }
        }

        // SELECT gets the background and white text, NEXT_MONTH and PAST_MONTH get the other-month
        // colour, and every other state gets the current-month colour.
        if (this.day.getState() == State.SELECT) {
            this.selectBg.setVisibility(VISIBLE);
            this.dayText.setTextColor(Color.WHITE);
        } else if (this.day.getState() == State.NEXT_MONTH
                || this.day.getState() == State.PAST_MONTH) {
            this.selectBg.setVisibility(GONE);
            this.dayText.setTextColor(getResources().getColor(ColorIds.calendarOtherMonthText));
        } else {
            this.selectBg.setVisibility(GONE);
            this.dayText.setTextColor(getResources().getColor(ColorIds.calendarCurrentMonthText));
        }
        CalendarDate cellDate = this.day.getDate();
        State state = this.day.getState();

        // A mark is shown for marked days other than the selected day and today
        if (cellDate != null && Utils.loadMarkData().containsKey(cellDate.toString())
                && state != State.SELECT
                && !cellDate.toString().equals(today.toString())) {
            markIcon.setVisibility(VISIBLE);
            // The stored value for this date string sets the enabled state: exactly "0" enables
            // the icon, and any other value disables it.
            if (Utils.loadMarkData().get(cellDate.toString()).equals("0")) {
                markIcon.setEnabled(true);
            } else {
                markIcon.setEnabled(false);
            }
        } else {
            markIcon.setVisibility(GONE);
        }
        // The parent refresh runs only after every child view has been set for this cell.
        super.refreshContent();
    }

    @Override
    public IDayRenderer copy() {
        // Builds a fresh view and inflates a fresh layout instead of cloning this one's state;
        // today is recaptured in the new instance.
        return new CustomDayView(this.context, this.layoutResource);
    }
}
