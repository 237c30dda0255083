/*
 * Formats a duration as [HH:]MM:SS. Hours appear only when nonzero, and minutes and seconds are
 * always two digits.
 */
package com.altano.base.utils;

public class DurationUtil {
    /**
     * The input is in milliseconds; the remainder below one second is dropped.
     */
    public static String formatTime(int time) {
        int s = time/1000;
        return formatTimeSecond(s);
    }

    public static String formatTimeSecond(int s) {
        int tempS = s%60;
        int tempM = s/60;
        int tempH = tempM/60;
        String timeStr = "";
        tempM%=60;

        // Hours are not wrapped, so 100 hours prints as "100:"; 3725 seconds gives "01:02:05", and
        // 59 seconds gives "00:59".
        if (tempH>9) {
            timeStr+= tempH+":";
        } else if (tempH>0) {
            timeStr+= "0" + tempH+":";
        }

        if (tempM>9) {
            timeStr+= tempM+":";
        } else if (tempM>0) {
            timeStr+= "0" + tempM+":";
        } else {
            timeStr+= "00:";
        }

        if (tempS>9) {
            timeStr += tempS;
        } else if (tempS > 0) {
            timeStr += "0" + tempS;
        } else {
            timeStr += "00";
        }

        return timeStr;
    }
}
