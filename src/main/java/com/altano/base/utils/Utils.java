/*
 * Static helpers for string checks, screen metrics, dp conversion, file suffix checks, long-press
 * detection and display formatting of dates. getDisplay also stores the screen height in the
 * shared screenHeight field. The time formatters chain together: resetTime(long) turns a timestamp
 * into a "yyyy-MM-dd HH:mm:ss" string and hands it to resetTime(String). That method compares the
 * date part with today, calls isYesterday, and reads localized labels through AppManager's global
 * context.
 */
package com.altano.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.altano.appresource.AppManager;
import com.altano.appresource.R;
import com.altano.appresource.util.AppResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Stays 0 until getDisplay has run once, and is overwritten on each call.
     */
    public static int screenHeight = 0;
    public static String fileName;


    /**
     * Counts one-character matches of newline, comma or whitespace and returns true only when
     * every character matched. For example, " ,\n" gives 3 matches for length 3 and returns true,
     * and an empty string gives 0 == 0, which is also true.
     */
    public static boolean SpacesEnterLimit(String str) {
        Pattern pattern = Pattern.compile("[\n,\\s]");
        Matcher matcher = pattern.matcher(str);
        int total = 0;
        boolean rs = false;
        while (matcher.find()) {
            total++;
        }
        if (total == str.length()) {
            rs = true;
        }
        return rs;
    }

    /**
     * 获取屏幕信息
     */
    public static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Side effect: caches the height in the static screenHeight field for other callers.
        screenHeight = display.getHeight();
        return display;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the method then returns
        // 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getUUid() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str;
    }

    /**
     * 将dp值转为像素值
     */
    public static int intToDip(Context context, int value) {
        // Scales by the display density, for example 16 dp at density 2.0 gives 32 px; the float
        // result is truncated by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true only when filePath ends with none of the listed suffixes. The test is a plain
     * case-sensitive endsWith with no dot check, so "a.JS" returns true and "x.ajs" returns false.
     */
    public static boolean isIllegal(String filePath) {

        String types[] = {"php", "jsp", "js", "exe", "bat", "asp", "com", "pif", "bat", "scr",
                "php5"};
        int run = types.length;
        boolean back = true;
        for (int i = 0; i < run; i++) {
            if (filePath.endsWith(types[i])) {
                back = false;
            }
        }
        return back;
    }

    /**
     * 根据手指移动距离及时间距离判断是否是长按动作
     *
     * @param oldX      按下X坐标
     * @param oldY      按下Y坐标
     * @param x         抬手X坐标
     * @param y         抬手Y坐标
     * @param startTime 事件开始时间
     * @param endTime   事件结束时间
     * @param times     阀值
     */
    public static boolean isLongPressed(float oldX, float oldY, float x, float y, long startTime,
                                        long endTime, long times) {
        float offsetX = Math.abs(x - oldX);
        float offsetY = Math.abs(y - oldY);
        // Both axes allow up to 10 units inclusive; moving 5 and 8 passes, while moving 11 on
        // either axis fails.
        if (offsetX <= 10 && offsetY <= 10) {    //判断手指移动距离
            long intervals = endTime - startTime;
            // Inclusive threshold: with times 500, an interval of exactly 500 counts as a long
            // press.
            if (intervals >= times) {        //判断事件时间间隔
                return true;
            }
        }
        return false;
    }


    /**
     * 判断日期是否是昨天
     */
    public static boolean isYesterday(String msg) throws ParseException {
        Calendar today = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        today.setTime(curDate);

        Calendar other = Calendar.getInstance();

        // DateFormat.parse(String) reads only the leading yyyy-MM-dd and ignores trailing text, so
        // a full "date time" string is accepted.
        other.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(msg));// 获取传入的时间
        // Requires the same YEAR and a day-of-year one less than today's, so only days in the
        // current calendar year can match.
        return other.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && other.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == -1;
    }

    /**
     * 重设显示动态时间格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String resetDataTime(final long timestamp) {
        // If formatting throws, the caller gets the raw millisecond number as a string.
        String result = timestamp + "";
        try {
            SimpleDateFormat formatdata = new SimpleDateFormat("yyyy-MM-dd");
            result = formatdata.format(new Date(timestamp));
            String today = formatdata.format(new Date());
            String res[] = result.split(" ")[0].split("-");
            String second[] = today.split("-");
            if (res[0].equals(second[0]))//比较是否是同一年
            {
                // Drops the "yyyy-" prefix, leaving "MM-dd".
                result = result.substring(5);//显示月日
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String resetMonthData(final long timestamp) {
        String result = timestamp + "";
        try {
            SimpleDateFormat formatdata = new SimpleDateFormat("yyyy-MM-dd");
            result = formatdata.format(new Date(timestamp));
            String res[] = result.split(" ")[0].split("-");
            int year_tag = R.string.qy_resource_time_year;
            int month_tag = R.string.qy_resource_time_month;
            String year = AppResourceUtils.getResourceString(AppManager.getAppManager()
                    .getGlobalContext(), year_tag);
            String month = AppResourceUtils.getResourceString(AppManager.getAppManager()
                    .getGlobalContext(), month_tag);
            // Builds year digits, year label, month digits and month label; the day is discarded.
            result = res[0] + year + res[1] + month;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 时间戳转换为 yyyy-MM-dd HH:mm:ss 后按 resetTime(String) 的规则显示
     */
    public static String resetTime(final long time) {
        String result = "";
        try {
            SimpleDateFormat formatdata = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = formatdata.format(new Date(time));
            // Passes the seconds-bearing string on; the String overload trims the seconds itself.
            result = resetTime(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * yyyy-MM-dd HH:mm(:ss) 今天-只显示时间 今年的昨天-昨天 +时间 今年的其他日期-月日时间 其他年份-完整日期时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String resetTime(String result) {
        String els = "";
        if (result == null) {
            return els;
        }
        try {
            // Three colon-separated parts mean seconds are present, and cutting the last 3
            // characters removes ":ss", so "…14:30:15" becomes "…14:30".
            if (result.split(":").length == 3) {
                result = result.substring(0, result.length() - 3);
            }

            Date date = new Date();
            SimpleDateFormat this_year = new SimpleDateFormat("yyyy-MM-dd");
            String day = this_year.format(date);
            String res[] = result.split(" ")[0].split("-");
            String second[] = day.split("-");
            if (result.split(" ")[0].equals(day)) {//若时间内容等于今日内容
                // Today: only "HH:mm" is shown.
                els = result.split(" ")[1];
            } else if (res[0].equals(second[0]))// 比较是否是同一年
            {
                // isYesterday re-parses the same string; a ParseException drops to the catch
                // below.
                if (isYesterday(result)) {//是否等于昨天
                    els = AppResourceUtils.getResourceString(AppManager.getAppManager()
                            .getGlobalContext(), R.string.qy_resource_time_yesterday) + " " + result.split(" ")[1];
                } else {
                    // Same year but not yesterday: substring(5) yields "MM-dd HH:mm".
                    els = result.substring(5);// 显示月日
                }

            } else {
                els = result;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an input with no space where split(" ")[1] throws, returns the
            // input with its seconds already trimmed.
            els = result;
        }
        return els;
    }

}
