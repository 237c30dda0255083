/*
 * Converts dp to pixels with the display density and reports the screen size in pixels.
 */
package com.galveza.component.selectText.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {
  public static int dip2px(Context context, float dpValue) {
    // Adds 0.5 and then truncates: at density 2.75, 10dp is 27.5 and becomes 28.
    return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int dp2px(Context context, float dpValue) {
    return dip2px(context, dpValue);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
}
