/*
 * Turns a stored field value into the text that is shown for it, based on the field's schema.
 * getShowValue is the entry point: it sends fields that have a datasource through a JSON-array
 * path, and every other field to getValue, which picks a formatter by schema type. Most formatters
 * first try to read the value as JSON, an array or an object with "displayValue", and fall back to
 * the raw text or filterSpecialStr if that fails, so a malformed value is still shown rather than
 * raising an error. getValueForMultipleField and getDatasourceValueForMultiple return the items as
 * a list instead of one comma-joined string.
 */
package com.galveza.flowbase.util;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.CollectionUtil;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.LocMode;
import com.galveza.flowbase.model.field.metadata.NumberMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FieldValueUtil {

    public static String filterSpecialStr(String old) {
        // Only the exact two-character text "" (a JSON empty string) becomes empty; any other
        // text, including null, is returned unchanged.
        if ("\"\"".equals(old)) {
            return "";
        } else {
            return old;
        }
    }

    private static String getAttachmentShowValue(Schema schema, String value) {
        try {
            List<String> list = JSON.parseArray(value, String.class);
            StringBuilder sb = new StringBuilder();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                // For each array item, the part up to and including the first underscore of the
                // parsed name is cut off. A name "a_b_c.txt" is shown as "b_c.txt", and a name
                // with no underscore is kept whole.
                String attach = AttachUtil.parseAttachmentRealName(list.get(i));
                if (attach.contains("_")) {
                    attach = attach.substring(attach.indexOf("_") + 1);
                }
                sb.append(attach);
                if (i != len - 1) {
                    sb.append(",");
                }
            }
            value = sb.toString();
        } catch (Exception e) {
            // A value that is not a JSON array is treated as a single attachment and trimmed the
            // same way.
            if (!TextUtils.isEmpty(value)) {
                value = AttachUtil.parseAttachmentRealName(value);
                if (value.contains("_")) {
                    value = value.substring(value.indexOf("_") + 1);
                }
            }
        }
        return value;
    }

    private static String getDatasourceShowValue(Schema schema, String value) {
        try {
            StringBuilder buffer = new StringBuilder();
            List<String> values = JSON.parseArray(value, String.class);
            int totalSize = values.size();
            for (int i = 0; i < totalSize; i++) {
                String tempValue = values.get(i);
                // Each item is cut at its last "#@", so "name#@x#@y" keeps "name#@x". The
                // remainder is then formatted by schema type through getValue.
                if (tempValue.contains("#@")) {
                    tempValue = tempValue.substring(0, tempValue.lastIndexOf("#@"));
                }
                String singleValue = getValue(schema, tempValue);
                buffer.append(singleValue);
                if (i != (totalSize - 1)) {
                    buffer.append(",");
                }
            }
            value = buffer.toString();
        } catch (Exception e) {
            // A value that is not an array is handled as one item. If formatting it also fails,
            // the raw value is returned.
            try {
                if (value.contains("#@")) {
                    return getValue(schema, value.substring(0, value.lastIndexOf("#@")));
                }
                return getValue(schema, value);
            } catch (Exception e1) {
                return value;
            }
        }
        return value;
    }


    public static List<String> getDatasourceValueForMultiple(Schema schema, String value) {
        List<String> resultList = new ArrayList<>();
        try {
            // Works like getDatasourceShowValue but keeps each formatted item as its own list
            // entry instead of joining them with commas.
            List<String> values = JSON.parseArray(value, String.class);
            int totalSize = values.size();
            for (int i = 0; i < totalSize; i++) {
                String tempValue = values.get(i);
                if (tempValue.contains("#@")) {
                    tempValue = tempValue.substring(0, tempValue.lastIndexOf("#@"));
                }
                String singleValue = getValue(schema, tempValue);
                resultList.add(singleValue);
            }
        } catch (Exception e) {
            // On a parse failure the list holds a single entry: the formatted value if formatting
            // succeeds, otherwise the raw value.
            resultList.clear();
            resultList.add(value);
            try {
                if (value.contains("#@")) {
                    value = value.substring(0, value.lastIndexOf("#@"));
                }
                value = getValue(schema, value);
                resultList.set(0, value);
            } catch (Exception e1) {
            }
        }
        return resultList;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getDateTimeShowValue(Schema schema, String value) {
        // An all-zero timestamp is shown as empty, the same as a missing value.
        if (TextUtils.isEmpty(value) || "0000-00-00 00:00:00".equals(value)) {
            value = "";
        } else {
            try {
                // The value is parsed and formatted again with the schema's pattern, so text after
                // the part the pattern reads is dropped. If parsing fails, the raw value is
                // returned.
                SimpleDateFormat f = new SimpleDateFormat(DateTimeUtil.getTimeFormat(schema));
                Date d = f.parse(value);
                value = f.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Identifier and radio values are shown as stored.
     */
    private static String getIdentifierShowValue(Schema schema, String value) {
        return value;
    }

    private static String getLocShowValue(Schema schema, String value) {
        try {
            // A location is stored as a JSON object and only its mark is shown. Text that is not
            // such an object falls back to filterSpecialStr.
            LocMode.DefaultBean.ValueBean valueBean = JSON.parseObject(value, LocMode.DefaultBean.ValueBean.class);
            value = valueBean.getMark();
        } catch (Exception e) {
            e.printStackTrace();
            value = FieldValueUtil.filterSpecialStr(value);
        }
        return value;
    }

    private static String getMultipleShowValue(Schema schema, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // ["a","b"] is shown as "a,b". Empty text or text that is not an array goes to
                // filterSpecialStr below.
                List<String> values = JSON.parseArray(value, String.class);
                StringBuilder buffer = new StringBuilder();
                int totalSize = values.size();
                for (int i = 0; i < totalSize; i++) {
                    String tempValue = values.get(i);
                    buffer.append(tempValue);
                    if (i != (totalSize - 1)) {
                        buffer.append(",");
                    }
                }
                value = buffer.toString();
                return value;
            } catch (Exception e) {
            }
        }

        value = FieldValueUtil.filterSpecialStr(value);
        return value;
    }

    private static String getNumberShowValue(Schema schema, String value) {
        boolean isCapitalsNumber = false;
        NumberMode defaultNumberMode = new NumberMode();
        try {
            // Without metadata, or when the metadata cannot be parsed, the default NumberMode is
            // used.
            if (!TextUtils.isEmpty(schema.getMetadata())) {
                defaultNumberMode = JSON.parseObject(schema.getMetadata(), NumberMode.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is converted by NumToCN only when number_upper equals 1. If that conversion
        // throws, the unconverted value is kept.
        isCapitalsNumber = defaultNumberMode.getNumber_upper() == 1;

        if (isCapitalsNumber) {
            try {
                value = NumToCN.getCnStr(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private static String getOrgShowValue(Schema schema, String value) {
        try {
            // The value is parsed only when it contains "displayValue", and that field's text is
            // shown. Other values go through filterSpecialStr, unlike the userinfo and zone
            // formatters, which return them unchanged.
            if (value.contains("displayValue")) {
                JSONObject jsonObject = JSON.parseObject(value);
                value = jsonObject.getString("displayValue");
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        value = FieldValueUtil.filterSpecialStr(value);
        return value;
    }

    private static String getRadioShowValue(Schema schema, String value) {
        return value;
    }

    public static String getShowValue(Schema schema, String value) {
        // A null value becomes "" so that the formatters can call contains and parse on it without
        // a null check.
        if (value == null) {
            value = "";
        }
        // A datasource takes priority over the schema type: such values are always read as an
        // array of "#@"-suffixed items.
        if (!TextUtils.isEmpty(schema.getDatasource())) {
            return getDatasourceShowValue(schema, value);
        }
        return getValue(schema, value);
    }

    private static String getStringShowValue(Schema schema, String value) {
        // Reads the value as HTML and keeps only its plain text, so tags are removed and entities
        // are decoded.
        return Html.fromHtml(value).toString();
    }

    private static String getTextShowValue(Schema schema, String value) {
        // The value first goes through RichTextUtil.filterValue, then PrimaryKeyUtils.valueFilter,
        // then checkAtUser, and the result is turned from HTML into plain text.
        value = PrimaryKeyUtils.checkAtUser(PrimaryKeyUtils.valueFilter(RichTextUtil.filterValue(value)));
        Spanned spannedValue = Html.fromHtml(value);
        return spannedValue.toString();
    }

    private static String getUserinfoShowValue(Schema schema, String value) {
        try {
            if (value.contains("displayValue")) {
                JSONObject jsonObject = JSON.parseObject(value);
                value = jsonObject.getString("displayValue");
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 根据字段类型获取显示值
     *
     * @param mSchema    字段定义
     * @param fieldValue 真值
     * @return 显示值
     */
    private static String getValue(Schema mSchema, String fieldValue) {
        String type = mSchema.getType();
        String value = null;
        switch (type) {
            case "string":
                value = getStringShowValue(mSchema, fieldValue);
                break;
            case "userinfo":
                value = getUserinfoShowValue(mSchema, fieldValue);
                break;
            case "identifier":
                value = getIdentifierShowValue(mSchema, fieldValue);
                break;
            case "radio":
                value = getRadioShowValue(mSchema, fieldValue);
                break;
            case "number":
                value = getNumberShowValue(mSchema, fieldValue);
                break;
            case "datetime":
                value = getDateTimeShowValue(mSchema, fieldValue);
                break;
            case "zone":
                value = getZoneShowValue(mSchema, fieldValue);
                break;
            case "org":
                value = getOrgShowValue(mSchema, fieldValue);
                break;
            case "loc":
                value = getLocShowValue(mSchema, fieldValue);
                break;
            case "text":
                value = getTextShowValue(mSchema, fieldValue);
                break;
            case "multiple":
                value = getMultipleShowValue(mSchema, fieldValue);
                break;
            case "attach":
                value = getAttachmentShowValue(mSchema, fieldValue);
                break;
            // A type not listed here is shown as the raw value.
            default:
                value = fieldValue;
        }
        return value;
    }




    public static List<String> getValueForMultipleField(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            try {
                // A JSON array gives its items, and an empty array gives an empty list. Empty text
                // gives [""], and text that is not an array gives a one-item list holding the
                // text.
                List<String> arrList = JSON.parseArray(value, String.class);
                if (!CollectionUtil.isEmpty(arrList)) {
                    list.addAll(arrList);
                }
                return list;
            } catch (Exception e) {
            }
        }
        list.add(TextUtils.isEmpty(value) ? "" : value);
        return list;
    }

    private static String getZoneShowValue(Schema schema, String value) {
        try {
            // Same displayValue lookup as for org values, but a value without it is returned
            // unchanged.
            if (value.contains("displayValue")) {
                JSONObject jsonObject = JSON.parseObject(value);
                value = jsonObject.getString("displayValue");
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
