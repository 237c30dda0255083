/*
 * Returns true when the previous call was at most 500 ms ago; each call overwrites the shared
 * static timestamp, even a rejected one.
 */
package com.altano.base.utils;

public class FastClickUtil {
    private static long lastClickTime;
    private static final long MAX_TIME = 500;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= MAX_TIME) {
            return true;
        } else {
            return false;
        }
    }
}
