/*
 * Works with date-time strings shaped like "yyyy-MM-dd HH:mm": it compares days, classifies a
 * period against the current time, and pads or trims time parts. getTimeFormat builds a date
 * pattern from a schema's metadata, and getMsgFormat and getDimensionDesc turn such patterns into
 * labelled display text. Parse failures are caught and become -1, "" or a partial result.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;

import com.blankj.utilcode.util.LanguageUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateTimeUtil {

    /**
     * 获取时间单位类型
     */
    public static int getDateUnit(String relationTimeType) {
        // Unknown unit names return 0. A null name throws, because switching on a null String
        // does. "hour" maps to Calendar.HOUR, the 12-hour field.
        int result = 0;
        switch (relationTimeType) {
            case "year":
                result = Calendar.YEAR;
                break;
            case "month":
                result = Calendar.MONTH;
                break;
            case "day":
                result = Calendar.DATE;
                break;
            case "hour":
                result = Calendar.HOUR;
                break;
            case "minute":
                result = Calendar.MINUTE;
                break;
        }
        return result;
    }


    public static long parseTime(DateFormat format, String time) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static int checkDate(String time1 , String time2){
        int res = -1;
        try {
            // Time parts are replaced with 00:00 so only the days are compared. The result is
            // positive when time2 falls on a later day, 0 on the same day whatever the hours,
            // negative when earlier, and -1 if either string fails to parse.
            time1 = time1.split(" ")[0] + " 00:00";
            time2 = time2.split(" ")[0] + " 00:00";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date data1 = sdf.parse(time1);
            Date data2 = sdf.parse(time2);
            res = data2.compareTo(data1);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 检测时间所属状态
     */
    public static String checkStatus(String startTime, String endTime,String currentTime) {
        String res = "";
        try {
            //没有结束时间时，以开始当天的 23:59 作为结束时间
            if (TextUtils.isEmpty(endTime) || endTime.startsWith("0")) {
                // An end value that starts with "0" also counts as missing; for example, a start
                // of "<date> 09:00" with no end ends at "<date> 23:59".
                endTime = startTime.split(" ")[0] + " 23:59";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date data1 = sdf.parse(startTime);
            Date data2 = sdf.parse(endTime);
            Date data3 = sdf.parse(currentTime);

            // Both bounds are inclusive: a current time equal to the start or the end counts as
            // 进行中. Before the start gives 未开始, after the end gives 已结束, and a parse failure
            // returns "".
            int start = data3.compareTo(data1);
            int end = data3.compareTo(data2);
            if (start < 0) {
                res = "未开始";
            } else if (end > 0) {
                res = "已结束";
            } else {
                res = "进行中";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 补全时间
     *
     * @param source 时间
     * @param flag   常量，start or end
     * @return 补全后的时间
     */
    public static String completionDate(String source, String flag) {
        String res = "";
        // There are three cases. A date alone gets " 00:00" for flag "start" and " 23:59" for any
        // other flag. A time without a colon, like "<date> 08", gets ":00" or ":59". Otherwise
        // only hours and minutes are kept, so "<date> 08:30:15" becomes "<date> 08:30".
        String[] str = source.split(" ");
        if (str.length < 2) {
            res = "start".equals(flag) ? str[0] + " 00:00" : str[0] + " 23:59";
        } else {
            String[] timeSplit = source.split(":");
            if (timeSplit.length < 2) {
                res = "start".equals(flag) ? timeSplit[0] + ":00" : timeSplit[0] + ":59";
            } else {
                res = timeSplit[0] + ":" + timeSplit[1];
            }
        }
        return res;
    }

    /**
     * 简化时间
     *
     * @return 简化后的时间
     */
    public static String simplifyDate(String source, String flag) {
        String res = "";
        // Returns only the time part. A bare date gives " 00:00" or " 23:59" with a leading space,
        // while "<date> 08:30:15" gives "08:30" and "<date> 08" gives "08:00" or "08:59".
        String[] str = source.split(" ");
        if (str.length < 2) {
            res = "start".equals(flag) ? " 00:00" : " 23:59";
        } else {
            String time = str[1];
            String[] timeSplit = time.split(":");
            if (timeSplit.length < 2) {
                res = "start".equals(flag) ? timeSplit[0] + ":00" : timeSplit[0] + ":59";
            } else {
                res = timeSplit[0] + ":" + timeSplit[1];
            }
        }
        return res;
    }

    public static String getMsgFormat(String format) {
        // Tokens are appended in a fixed order with Chinese unit labels, whatever their order in
        // format; for example, "yyyy-MM-dd HH:mm" gives "yyyy年MM月dd日HH时mm分". Minutes are detected
        // by lowercase "mm" and months by uppercase "MM".
        StringBuffer stringBuffer = new StringBuffer();
        if (format.contains("yyyy-") || format.contains("yyyy")) {
            stringBuffer.append("yyyy").append("年");
        }
        if (format.contains("MM-") || format.contains("MM")) {
            stringBuffer.append("MM").append("月");
        }
        if (format.contains("dd")) {
            stringBuffer.append("dd").append("日");
        }
        if (format.contains("HH:") || format.contains("HH")) {
            stringBuffer.append("HH").append("时");
        }
        if (format.contains("mm")) {
            stringBuffer.append("mm").append("分");
        }
        return stringBuffer.toString();
    }

    public static String getTimeFormat(Field field) {
        Schema schema = field.getSchema();
        return getTimeFormat(schema);
    }

    public static String getTimeFormat(Schema schema) {
        StringBuffer format = new StringBuffer();
        try {
            // The metadata is JSON whose datetime.options array lists pattern pieces. Without
            // "datetime" the full default pattern is used. On any exception, whatever was built so
            // far is returned, possibly empty.
            String option = schema.getMetadata();
            if (option.contains("datetime")) {
                JSONArray formatValue = new JSONObject(option).optJSONObject("datetime").optJSONArray("options");
                if (formatValue != null && formatValue.length() > 0) {
                    // Separators depend on position: "-" after the first two pieces, a space after
                    // the third, and ":" between later pieces but not after the last.
                    // ["yyyy","MM","dd","HH","mm"] gives "yyyy-MM-dd HH:mm", and ["yyyy","MM"]
                    // gives "yyyy-MM-", whose trailing dash is removed below.
                    for (int i = 0; i < formatValue.length(); i++) {
                        format.append(formatValue.getString(i));
                        if (i < 2) {
                            format.append("-");
                        }
                        if (i == 2) {
                            format.append(" ");
                        }

                        if (i > 2 && i < formatValue.length() - 1) {
                            format.append(":");
                        }
                    }
                    // trim drops the trailing space left when exactly three pieces are given,
                    // leaving "yyyy-MM-dd".
                    String replace = format.toString().trim();
                    if (replace.endsWith("-")) {
                        replace = replace.substring(0, replace.length() - 1);
                    }
                    format.replace(0, format.length(), replace);
                }
            } else {
                format.append("yyyy-MM-dd HH:mm:ss");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.toString();
    }

    /**
     * 获取时间维度
     */
    public static String getDimensionDesc(String title, boolean selectDate, String intervalTime){
        title = "【"+title+"】";
        if(selectDate&&!TextUtils.isEmpty(intervalTime)){
            StringBuffer sb = new StringBuffer();
            // Only a locale whose string form is exactly "en" takes the English branch, so "en_US"
            // gets the Chinese wording. With title T and "yyyy-MM", English gives "The year,month
            // of the 【T】" once the last comma is cut, and Chinese gives "【T】的年月".
            if(LanguageUtils.getAppContextLanguage().toString().equals("en")){
                sb.append("The ");
                if(intervalTime.contains("yyyy")){
                    sb.append("year,");
                }
                if(intervalTime.contains("MM")){
                    sb.append("month,");
                }
                if(intervalTime.contains("dd")){
                    sb.append("day,");
                }
                if(intervalTime.contains("HH")){
                    sb.append("hour,");
                }
                if(intervalTime.contains("mm")){
                    sb.append("minute,");
                }
                title = sb.substring(0,sb.length()-1)+" of the "+title;
            }else {
                if(intervalTime.contains("yyyy")){
                    sb.append("年");
                }
                if(intervalTime.contains("MM")){
                    sb.append("月");
                }
                if(intervalTime.contains("dd")){
                    sb.append("日");
                }
                if(intervalTime.contains("HH")){
                    sb.append("时");
                }
                if(intervalTime.contains("mm")){
                    sb.append("分");
                }
                title = title+"的"+sb;
            }
        }
        return title;
    }

    /**
     * 将结果中的中文时间单位替换为英文
     */
    public static String getEngFormatResult(String result){
        // Each unit becomes an English word padded with spaces; for example, "3年2月" becomes "3
        // year 2 month ".
        result = result.replace("年"," year ");
        result = result.replace("月"," month ");
        result = result.replace("日"," day ");
        result = result.replace("时"," hour ");
        result = result.replace("分"," minute ");
        return result;
    }
}
