/*
 * Turns a JSON object string into a list of single-entry maps, one per top-level key, and recurses
 * into nested objects and arrays. The constructor calls buildElements, which parses the text with
 * fastjson and hands each key and its value's text to buildElement. buildElement then chooses
 * array, object or scalar handling from the first character of the trimmed text. An object value
 * becomes a list of single-entry maps built the same way, an array becomes a list of items, and
 * anything else is stored as its string.
 */
package com.altano.appresource.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AYResponseEntiy{
    private List<AYMap<?>> root;

    public AYResponseEntiy(String responseJson) {
        root = new ArrayList<>();
        buildElements(responseJson, root);
    }

    /**
     * A null value falls through to the scalar branch and is stored as a null entry under its key.
     * Example: key k with value {"a":1} gives a map from k to a one-element list holding a map
     * from a to "1".
     */
    private AYMap<?> buildElement(String key, String jsonStr) {
        if (jsonStr != null) {
            jsonStr = jsonStr.trim();
        }
        if (jsonStr != null && jsonStr.startsWith("[")) {
            AYMap<List> eleMap = new AYMap<>();
            saveJSONArrayValue(key, jsonStr, eleMap);
            return eleMap;
        } else if (jsonStr != null && jsonStr.startsWith("{")) {
            AYMap<List> eleMap = new AYMap();
            saveJSONObjValue(key, jsonStr, eleMap);
            return eleMap;
        } else {
            AYMap<String> eleMap = new AYMap<>();
            saveJSONValue(key, jsonStr, eleMap);
            return eleMap;
        }
    }

    private void buildElements(String responseJson, List<AYMap<?>> root) {
        // Null or empty input leaves the target list unchanged, and so does a JSON object with no
        // keys.
        if (TextUtils.isEmpty(responseJson)){
            return;
        }
        JSONObject result = JSON.parseObject(responseJson);
        if (result == null || result.isEmpty()) {
            return;
        }
        Set<String> keys = result.keySet();
        for (String key : keys) {
            AYMap<?> stringListAYMap = buildElement(key, result.getString(key));
            root.add(stringListAYMap);
        }
    }

    private void saveJSONArrayValue(String key, String jsonStr, AYMap<List> eleMap) {
        List elements = new ArrayList<>();
        JSONArray jsonArr = JSON.parseArray(jsonStr);
        if (!jsonArr.isEmpty()) {
            for (int i = 0; i < jsonArr.size(); i++) {
                String value = jsonArr.getString(i);
                // An object item becomes its own list of single-entry maps. An array item or a
                // scalar is kept as its string text, so an array nested inside an array is not
                // parsed further, and a null item is added as null.
                if (value != null && value.startsWith("{")) {
                    List list = new ArrayList<>();
                    // {"ele_1":"ele_1_value"}
                    buildElements(value, list);
                    elements.add(list);
                } else if (value != null && value.startsWith("[")) {
                    // [["ele_1","ele_2"],["ele_3","ele_4"]]   为二维数组
                    elements.add(value);
                } else {
                    elements.add(value);
                }
            }
        }
        eleMap.put(key, elements);
    }

    private void saveJSONObjValue(String key, String jsonStr, AYMap<List> eleMap) {
        List elements = new ArrayList();
        buildElements(jsonStr, elements);
        eleMap.put(key, elements);
    }

    private void saveJSONValue(String key, String value, AYMap<String> eleMap) {
        eleMap.put(key, value);
    }

    public List<AYMap<?>> getRoot() {
        return root;
    }
}
