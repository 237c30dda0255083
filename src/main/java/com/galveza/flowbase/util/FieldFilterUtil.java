/*
 * Filters and checks lists of form fields by each field's schema, which gives its id, type,
 * datasource and form index. The methods each build and return a new list or map and never change
 * the input list. failIdentifierField and removeIdentifierField split one field list by the same
 * set of ids, so one keeps what the other drops. The class also holds two string helpers: one
 * percent-escapes URL delimiters and one treats empty-looking JSON text as empty.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.galveza.flowbase.model.field.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldFilterUtil {

    /**
     * A form index of -1 means the field has no place on the form; any other index, including 0,
     * counts as placed.
     */
    public static boolean checkFieldIndex(Field field) {
        return field.getSchema().getFormIndex() != -1;
    }

    /**
     * Keeps, in their original order, the fields whose schema id appears in haveValueIds. With
     * null or empty ids the result is an empty list and fields is not read.
     */
    public static List<Field> failIdentifierField(List<Field> fields, List<String> haveValueIds) {
        List<Field> faileList = new ArrayList<>();
        if (haveValueIds == null || haveValueIds.size() == 0) return faileList;
        for (Field f : fields) {
            if (haveValueIds.contains(f.getSchema().getId())) {
                faileList.add(f);
            }
        }
        return faileList;
    }

    public static List<String> filterIdentifierField(List<Field> fields) {
        List<String> identifierFields = new ArrayList<>();
        if (fields == null || fields.isEmpty()) return identifierFields;
        for (Field f : fields) {
            // The empty branch with an else-continue lets only fields with a schema of type
            // "identifier" reach the datasource check below.
            if (f.getSchema() != null && "identifier".equals(f.getSchema().getType())) {
            } else {
                continue;
            }
            // Only identifier fields without a datasource are collected, so an identifier field
            // that has one is left out.
            if (TextUtils.isEmpty(f.getSchema().getDatasource())) {
                identifierFields.add(f.getSchema().getId());
            }
        }
        return identifierFields;
    }

    public static Map<String, String> filterIdentifierFieldMap(List<Field> fields) {
        Map<String, String> maps = new HashMap<>();
        if (fields == null || fields.isEmpty()) return maps;
        for (Field f : fields) {
            if (f.getSchema() != null && "identifier".equals(f.getSchema().getType())) {
            } else {
                continue;
            }
            // A HashMap keeps one value per schema id, so a repeated id keeps the value of the
            // later field.
            maps.put(f.getSchema().getId(), f.getValue().getValue());
        }
        return maps;
    }


    /**
     * 过滤特殊字符
     *
     * @param url 原URL地址
     * @return 结果
     */
    public static String filterSpecialChar(String url) {
        // "%" must be escaped first. If it came last, the "%" inside the escapes already written
        // would be escaped again. For example "a=b%" becomes "a%3Db%25", not "a%253Db%25".
        return url.replace("%", "%25")
                .replace("?", "%3F")
                .replace("&", "%26")
                .replace("|", "%7C")
                .replace("=", "%3D")
                .replace("#", "%23")
                .replace("/", "%2F")
                .replace("+", "%2B");
    }

    public static List<Field> filterSystemField(List<Field> fields) {
        List<Field> resultFileds = new ArrayList<>();
        if (fields == null || fields.isEmpty()) return resultFileds;
        for (Field f : fields) {
            // A field with no schema is dropped along with fields of type "system".
            if (f.getSchema() != null && !"system".equals(f.getSchema().getType())) {
                resultFileds.add(f);
            }
        }
        return resultFileds;
    }

    public static boolean isFieldEmpty(String fieldValue) {
        // Treats null, "", and the texts [], [""], {}, null and "" (two quote characters) as
        // empty, so a JSON encoding of an empty value counts the same as no value.
        if (TextUtils.isEmpty(fieldValue)
                || fieldValue.equals("[]") || fieldValue.equals("[\"\"]")
                || fieldValue.equals("{}") || fieldValue.equals("null") || fieldValue.equals("\"\"")) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the fields that failIdentifierField would not pick. With null haveValueIds every field
     * is kept.
     */
    public static List<Field> removeIdentifierField(List<Field> fields, List<String> haveValueIds) {
        List<Field> faileList = new ArrayList<>();
        if (fields == null || fields.isEmpty()) return faileList;
        for (Field f : fields) {
            if (haveValueIds == null || !haveValueIds.contains(f.getSchema().getId())) {
                faileList.add(f);
            }
        }
        return faileList;
    }
}
