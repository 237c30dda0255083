/*
 * Turns loosely typed values from fastjson into lists, JSONObjects and JSONArrays without
 * throwing: every failure, blank input or wrong shape ends as an empty list or null. jsonToList
 * and toArray share parseArray, which only accepts text whose top level is an array.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over fastjson for values read out of form data and server answers.
 */
public class JsonUtil {

    /**
     * A JSON array text as a list of strings (numbers as their text, objects and arrays as their
     * JSON text); blank or unparsable text, or text that is not an array, gives an empty list.
     */
    public static List<String> jsonToList(String json) {
        // The text is parsed once to check its shape and again to build the list; for example
        // "[1,\"a\"]" gives ["1","a"], while "{\"a\":1}" fails the check and gives [].
        return parseArray(json) == null ? new ArrayList<>() : jsonToList(json, String.class);
    }

    /**
     * A JSON array text as a list of beans of the given class; blank or unparsable text gives an
     * empty list.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        // TextUtils.isEmpty catches only null and ""; whitespace reaches the parser, and its null
        // result or exception both end as an empty list.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<T> list = JSON.parseArray(json, clazz);
            // Callers never get null from this method.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * A value read out of a JSONObject as a JSONObject: a JSONObject as it is, a map wrapped, a
     * string parsed; anything else (null, arrays, plain values) gives null.
     */
    @SuppressWarnings("unchecked")
    public static JSONObject toObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            try {
                Object parsed = JSON.parse((String) value);
                // A string holding an array or a plain value parses without error but is not an
                // object, so it also gives null.
                return parsed instanceof JSONObject ? (JSONObject) parsed : null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A value read out of a JSONObject as a JSONArray: a JSONArray as it is, a list wrapped, a
     * string parsed; anything else gives null.
     */
    @SuppressWarnings("unchecked")
    public static JSONArray toArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        if (value instanceof String) {
            return parseArray((String) value);
        }
        return null;
    }

    /**
     * Null stands for blank, unparsable and non-array text alike.
     */
    private static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Object parsed = JSON.parse(json);
            return parsed instanceof JSONArray ? (JSONArray) parsed : null;
        } catch (Exception e) {
            return null;
        }
    }
}
