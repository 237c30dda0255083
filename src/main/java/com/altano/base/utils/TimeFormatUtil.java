/*
 * Formats and parses dates with a new SimpleDateFormat on each call in the default time zone, and
 * measures the gap between two dates in minutes.
 */
package com.altano.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
  public static String format(String pattern, Date data) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
      return simpleDateFormat.format(data);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, such as an invalid pattern or a null date, yields null.
      return null;
    }


  }

  public static Date parse(String pattern, String data) {
    try {
      // Only ParseException is caught; an invalid pattern or null input still throws to the
      // caller.
      return new SimpleDateFormat(pattern).parse(data);
    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 计算两个日期相差的分钟数
   *
   * @param begin 日期一
   * @param end   日期二
   */
  public static long compareMin(Date begin, Date end) {
    if (begin == null || end == null) {
      return 0;
    }
    long min = 0;
    if (end.getTime() >= begin.getTime()) {
      min = (end.getTime() - begin.getTime());
    } else if (end.getTime() < begin.getTime()) {
      // An end earlier than begin is treated as falling on the next day. For example, begin 10:00
      // and end 09:30 give 23.5 hours, which is 1410 minutes; seconds are truncated.
      min = (end.getTime() + 24 * 60 * 60 * 1000 - begin.getTime());
    }
    min = Math.abs(min) / 1000 / 60;

    return min;
  }

}
