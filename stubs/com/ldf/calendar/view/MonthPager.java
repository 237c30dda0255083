// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): the pager of month (or week) pages.
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.component.CalendarViewAdapter;

/** Page CURRENT_DAY_INDEX shows the adapter's anchor month; pages to either side the months before and after. */
public class MonthPager extends ViewPager {
    public static int CURRENT_DAY_INDEX = 1000;

    /** Told when the list below expands or collapses the calendar (true: calendar fully shown). */
    public interface OnBehaviorStateListener {
        void onStateChanged(boolean expanded);
    }

    private int viewHeight;
    private OnBehaviorStateListener behaviorStateListener;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof CalendarViewAdapter) {
            ((CalendarViewAdapter) adapter).pager = this;
        }
        super.setAdapter(adapter);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return viewHeight / 6;
    }

    /** The row of the selected day on the current page. */
    public int getRowIndex() {
        CalendarViewAdapter adapter = (CalendarViewAdapter) getAdapter();
        return adapter.getPagers().get(getCurrentItem() % adapter.getPagers().size()).getSelectedRowIndex();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /**
     * The listener is only stored and nothing here calls it, whereas in SuperCalendar the pager's
     * scrolling behavior reports expanding and collapsing through it.
     */
    public void setOnBehaviorStateListener(OnBehaviorStateListener listener) {
        behaviorStateListener = listener;
    }
}
