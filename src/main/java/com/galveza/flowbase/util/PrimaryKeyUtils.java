/*
 * Turns raw stored field values into display text. getPrimaryKey dispatches on the field type, and
 * every type except attach passes through valueFilter, which cuts the "#@" suffix from a value or
 * from each element of a JSON array. Text values are also stripped of object replacement
 * characters, mention markup and HTML. Parse failures are printed and give an empty or filtered
 * string instead of an exception.
 */
package com.galveza.flowbase.util;

import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galveza.flowbase.model.field.metadata.LocMode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PrimaryKeyUtils {
    public static String checkAtUser(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            Pattern compile = Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");
            Matcher matcher = compile.matcher(str);
            while (matcher.find()) {
                String group = matcher.group();
                str = str.replace(group, group.split("]")[0].replace("[", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Joins a JSON string array with commas, so ["a","b"] becomes a,b. Input that does not parse
     * as an array is returned unchanged.
     */
    public static String filterArr(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            List<String> array = JSON.parseArray(str, String.class);
            StringBuffer result = new StringBuffer();
            int length = array.size();
            for (int i = 0; i < length; i++) {
                result.append(array.get(i));
                if (i != length - 1) {
                    result.append(",");
                }
            }
            str = result.toString();
        } catch (Exception e) {

        }
        return str;
    }

    public static String filterAttachValue(String str) {
        String temp = filterArr(str);
        if (TextUtils.isEmpty(temp)) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        String[] array = temp.split(",");
        for (int i = 0; i < array.length; i++) {
            // Each entry keeps only the text after its first underscore, so ["12_a.pdf","b.doc"]
            // gives a.pdf,b.doc.
            if (array[i].contains("_")) {
                array[i] = array[i].substring(array[i].indexOf("_") + 1, array[i].length());
            }
            result.append(array[i] + ",");
        }
        // Removes the comma that was appended after the last entry.
        result.replace(result.length() - 1, result.length(), "");
        return result.toString();
    }

    /**
     * A value containing displayValue is read as a JSON object and gives that field, or "" if
     * parsing fails. Any other value is treated as rich text.
     */
    public static String getFlowPrimaryKey(String str) {
        str = valueFilter(str);
        if (str.contains("displayValue")) {
            try {
                JSONObject json = new JSONObject(str);
                return json.getString("displayValue");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return Html.fromHtml(checkAtUser(RichTextUtil.filterValue(str))).toString();
        }
        return "";
    }

    /**
     * A null value is treated as empty. Types not listed below fall through to valueFilter alone.
     */
    public static String getPrimaryKey(String type, String str) {
        if (str == null) {
            str = "";
        }
        if ("attach".equals(type)) {
            return filterAttachValue(str);
        } else if ("loc".equals(type)) {
            try {
                str = valueFilter(str);
                // The location value is bound to the LocMode value bean, and its mark is what gets
                // shown.
                return JSON.parseObject(str, LocMode.DefaultBean.ValueBean.class).getMark();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else if ("org".equals(type) || "userinfo".equals(type)) {
            try {
                if (str.contains("displayValue")) {
                    str = valueFilter(str);
                    JSONObject json = new JSONObject(str);
                    return json.getString("displayValue");
                } else {
                    return valueFilter(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else if ("text".equals(type)) {
            String temp = RichTextUtil.filterValue(str);
            temp = valueFilter(temp);
            return Html.fromHtml(checkAtUser(temp)).toString();
        } else if ("datetime".equals(type)) {
            // A datetime value that begins with "0" is shown as empty.
            if (str.startsWith("0")) {
                return "";
            } else {
                return valueFilter(str);
            }
        }
        return valueFilter(str);
    }

    public static String valueFilter(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        if (FieldFilterUtil.isFieldEmpty(str)) {
            str = "";
        }
        try {
            JSONArray array = JSON.parseArray(str);
            List<String> list = new ArrayList<>();
            int length = array.size();
            for (int i = 0; i < length; i++) {
                String value = array.getString(i);
                if (value.contains("#@")) {
                    value = value.substring(0, value.lastIndexOf("#@"));
                }
                list.add(value);
            }
            return JSON.toJSONString(list);
        } catch (Exception e) {
            e.printStackTrace();
            if (str.contains("#@")) {
                return str.substring(0, str.lastIndexOf("#@"));
            }
            return str;
        }
    }
}
