/*
 * Builds display strings for times. Timestamps and the start of the day are formatted at a fixed
 * GMT+08:00 offset. Relative "ago" text comes from localized resources, chosen by fixed thresholds
 * on the gap between two dates. Year-trimmed strings are produced for dates in the current year.
 * Resource lookups use the global context from AppManager.
 */
package com.altano.base.utils;

import com.altano.appresource.AppManager;
import com.altano.appresource.R;
import com.altano.appresource.util.AppResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
  public static String getCurrentDataStr() {


    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

    return simpleDateFormat.format(new Date());
  }

  public static String getTodayDataStr() {

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    Calendar todayStart = Calendar.getInstance();
    todayStart.setTime(new Date());
    todayStart.set(Calendar.HOUR_OF_DAY, 0);
    todayStart.set(Calendar.MINUTE, 0);
    todayStart.set(Calendar.SECOND, 0);
    return simpleDateFormat.format(todayStart.getTime());
  }

  public static String twoDateDistance(Date startDate, Date endDate) {


    if (startDate == null || endDate == null) {
      return null;
    }

    long timeLong = endDate.getTime() - startDate.getTime();

    // A negative gap, where endDate precedes startDate, also lands here.
    if (timeLong < 60 * 1000) {
      return getResourceString(R.string.qy_resource_time_just);
    } else if (timeLong < 60 * 60 * 1000) {
      timeLong = timeLong / 1000 / 60;
      return String.format(getResourceString(R.string.qy_resource_time_minutes_ago), String.valueOf(timeLong));
    } else if (timeLong < 60 * 60 * 24 * 1000) {
      // Truncates to whole hours; for example, 90 minutes (5,400,000 ms) gives 1.
      timeLong = timeLong / 60 / 60 / 1000;
      return String.format(getResourceString(R.string.qy_resource_time_hours_ago), String.valueOf(timeLong));
    } else if (timeLong < 60 * 60 * 24 * 1000 * 2) {
      return getResourceString(R.string.qy_resource_time_yesterday);

    } else {
      SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
      sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
      // Older gaps show the start date's month, day and time in GMT+08:00.
      return sdf.format(startDate);
    }
  }

  private static String getResourceString(int resId) {
    return AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), resId);
  }

  public static String formatDataOrTime(long when, String type) {
    // Unlike the other methods here, this one uses the device's default time zone.
    return new SimpleDateFormat(type).format(new Date(when));
  }

  /**
   * 输入格式为 yyyy-MM-dd HH:mm:ss，属于今年时去掉年份部分
   */
  public static String getShowTime(String dateTime) {
    String time = dateTime;
    try {
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
      Calendar todayStart = Calendar.getInstance();
      todayStart.setTime(new Date());
      // Takes the text before the first '-' as the year. With no '-' or a non-numeric year, the
      // exception is caught and the input is returned unchanged, and null input returns null.
      int year = Integer.parseInt(dateTime.substring(0, dateTime.indexOf("-")));
      int cyear = todayStart.get(Calendar.YEAR);
      if (year == cyear) {
        // Drops the year and its dash, leaving "MM-dd HH:mm:ss".
        time = dateTime.substring(dateTime.indexOf("-") + 1);
      }
    } catch (Exception e) {
    }
    return time;
  }


}
