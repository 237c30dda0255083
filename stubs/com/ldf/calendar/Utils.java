// Stand-in for the SuperCalendar library (com.ldf.calendar, not served): helpers and the marked days.
package com.ldf.calendar;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.HashMap;

public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    /** Marked days, keyed as CalendarDate.toString(). */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }

    /** "2026-03-07" (or with a time after it) becomes "2026-3-7", the form CalendarDate.toString() has. */
    public static String formatDate(String date) {
        String[] parts = date.trim().split("[ T]")[0].split("-");
        return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-" + Integer.parseInt(parts[2]);
    }

    /** Moves the list below the calendar so its top sits at y (the calendar's shown height). */
    public static void scrollTo(CoordinatorLayout parent, View child, int y, int duration) {
        // The child moves at once and duration is ignored, whereas SuperCalendar animates this
        // scroll over the given duration.
        ViewCompat.offsetTopAndBottom(child, y - child.getTop());
    }
}
