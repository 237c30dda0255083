/*
 * Converts dp and sp to pixels using the display metrics of the given context, and reads the
 * display size from those metrics.
 */
package com.altano.base.utils;

import android.content.Context;

/**
 * dp and sp to pixels, and the display's size in pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, giving 5 px, where a plain cast would truncate to
        // 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An int dp value in pixels (the callers size drawables with it). */
    public static int intToDip(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, which also follows the user's font size setting, and rounds the same
        // way.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
