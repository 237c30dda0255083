/*
 * Resolves the default value text for date-time, number and string form fields from a DefaultBean.
 * Each method switches on the bean's type. Fixed values pass through, and date types are computed
 * from the current clock. form_field reads another field of the same table from FlowCache, field
 * reads a property of the cached user, and expression yields "0".
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefValueUtil {


    /**
     * Types not handled here return the bean's value unchanged, and so does customer, because its
     * branch is empty. The tsweek and tsmonth branches parse the value as an int and throw
     * NumberFormatException on any other text.
     */
    public static String getDefaultValueForDateTime(DefaultBean defaultBean) {
        String type = defaultBean.getType();
        String value = defaultBean.getValue();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if ("datetime".equals(type)) {
            value = dateFormat.format(new Date());
        }
        if ("tsweek".equals(type)) {
            Calendar calendar = Calendar.getInstance();
            // The value is a day index, and day + 1 is set as the Calendar weekday, where Sunday
            // is 1. Indexes of 7 or more move the date one week forward and are reduced by 7. On a
            // Sunday they are only reduced, and lower indexes move the date one week back instead.
            // Example on a Wednesday with "9": one week forward, day becomes 2, DAY_OF_WEEK 3 is a
            // Tuesday, and the current time of day is kept.
            int day = Integer.parseInt(value);
            //1表示周日
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (day < 7) {
                    calendar.add(Calendar.WEEK_OF_MONTH, -1);
                } else {
                    day -= 7;
                }
            } else {
                if (day >= 7) {
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    day -= 7;
                }
            }

            calendar.set(Calendar.DAY_OF_WEEK, day + 1);

            value = dateFormat.format(calendar.getTime());
        }
        if ("tsmonth".equals(type)) {
            Calendar calendar2 = Calendar.getInstance();
            // Sets the day within the current month and keeps the current time. Calendar is
            // lenient by default, so 31 in a 30-day month rolls over to the 1st of the next month.
            calendar2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value));
            value = dateFormat.format(calendar2.getTime());
        }
        if ("customer".equals(type)) {

        }
        if ("expression".equals(type)) {
            value = "0";
        }

        return value;
    }

    /**
     * For form_field the value is another field's schema id, joined with the current field's table
     * id; for example, "amount" and "t1" give the key "amount_t1". The raw id is returned if
     * currentField is null or nothing with a value is cached under that key.
     */
    public static String getDefaultValueForNumber(DefaultBean defaultBean, Field currentField) {
        String type = defaultBean.getType();
        String value = defaultBean.getValue();
        if ("form_field".equals(type)) {
            if (currentField != null) {
                Field field = FlowCache.getInstance().getField(value + "_" + currentField.table_id);
                if (field != null && field.getValue() != null) {
                    value = field.getValue().getValue();
                }
            }

        }
        if ("customer".equals(type)) {

        }
        if ("expression".equals(type)) {
            value = "0";
        }

        return value;
    }

    public static String getDefaultValueForString(DefaultBean defaultBean, Field currentField) {
        String type = defaultBean.getType();
        // Reads getDefaultvalue, not the getValue that the other two methods use.
        String value = defaultBean.getDefaultvalue();
        // The field type returns early with the cached user's property named by the value. The
        // result is an empty string when that property is missing or no user is cached.
        if ("field".equals(type)) {
            User user = (User) Cache.get("CacheKey_USER");
            String textStr = getValueByName(user).get(value);
            if (TextUtils.isEmpty(textStr)) {
                textStr = "";
            }
            return textStr;
        }
        if ("form_field".equals(type)) {
            if (currentField != null) {
                Field field = FlowCache.getInstance().getField(value + "_" + currentField.table_id);
                if (field != null && field.getValue() != null) {
                    value = field.getValue().getValue();
                }
            }
        }
        if ("customer".equals(type)) {

        }
        if ("expression".equals(type)) {
            value = "0";
        }

        return value;
    }


    /**
     * Flattens the top-level keys of user.result into strings. A null user gives an empty map, and
     * a parse failure is printed and leaves whatever was collected so far.
     */
    private static Map<String, String> getValueByName(User user) {
        Map<String, String> map = new HashMap<>();
        if (user != null) {
            try {
                JSONObject value = JSON.parseObject(user.result);
                Set<String> keySet = value.keySet();
                for (String key : keySet) {
                    map.put(key, value.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
