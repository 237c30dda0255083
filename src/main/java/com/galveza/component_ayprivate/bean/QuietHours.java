/*
 * Holds a do-not-disturb window as a start time and a length, rather than as a start and an end.
 * The end is always derived, so a window that crosses midnight needs no special case. The static
 * helpers convert between "HH:mm[:ss]" text and minutes, and seconds are ignored throughout. The
 * class is Serializable so that it can be cached as a whole.
 */
package com.galveza.component_ayprivate.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * The do-not-disturb period of new-message notices as cached under "quiet_hours": its start
 * ("HH:mm:ss"), its length in minutes (it may run past midnight) and whether it is on. A new one
 * runs from 22:00 to 08:00.
 */
public class QuietHours implements Serializable {

    public String startTime = "22:00:00";
    public int spanMinutes = 600;
    /**
     * Off by default, even though the default times are set.
     */
    public boolean isDonotDistrab;

    public String getStartTime() {
        return startTime;
    }

    /** The end: start plus the span, on the clock. */
    public String getEndTime() {
        // The end wraps around modulo one day. For example, 22:00 gives 1320 minutes, plus 600 is
        // 1920, modulo 1440 is 480, which is 08:00:00.
        int end = (toMinutes(startTime) + spanMinutes) % (24 * 60);
        return getFormatTime(end / 60, end % 60);
    }

    public String getStartTimeFormat() {
        // Rebuilt from the hours and minutes, so any seconds in startTime become :00.
        return getFormatTime(getHours(startTime), getMinutes(startTime));
    }

    public String getEndTimeFormat() {
        return getEndTime();
    }

    /** "HH:mm:00". */
    public static String getFormatTime(int hourOfDay, int minute) {
        return String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute);
    }

    /** Minutes from start to end ("HH:mm[:ss]"), across midnight when the end comes earlier on the clock. */
    public static int getSpanMinutes(String startTime, String endTime) {
        // One day is added before the modulo so the result never goes negative. From 22:00 to
        // 08:00: 480 − 1320 + 1440 = 600. Equal times give 0, not a full day.
        return (toMinutes(endTime) - toMinutes(startTime) + 24 * 60) % (24 * 60);
    }

    public static int getHours(String time) {
        // Text without a number before the first colon throws NumberFormatException.
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int getMinutes(String time) {
        // Needs at least one colon. Text such as "22" throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(time.split(":")[1]);
    }

    private static int toMinutes(String time) {
        return getHours(time) * 60 + getMinutes(time);
    }
}
