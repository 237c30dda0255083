/*
 * Turns a string field value into request data. A value starting with "[" is treated as a JSON
 * array and sent as a list of strings; anything else is sent as one string. The two add methods
 * write into RequestParams, and the datasource variant also passes each value through
 * PrimaryKeyUtils.valueFilter. requestMap builds the same name/value pair as a plain map. Each
 * method falls back to sending the text as one string when the array text can't be parsed.
 */
package com.altano.coreflow.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.base.httplib.param.RequestParams;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamUtil {
    /**
     * Null becomes "". For [1,"a"] the params get name -> ["1", "a"]. If parsing throws, the text
     * is passed through PrimaryKeyUtils.filterArr and added below as one string.
     */
    public static void addParamValue(RequestParams params, String name, String value) {
        if (value == null) value = "";
        //1、如果值是数组
        if (value.startsWith("[")) {
            ArrayList<String> list = new ArrayList<>();
            try {
                if (FieldFilterUtil.isFieldEmpty(value)) {
                    params.add(name, "");
                } else {
                    JSONArray jsonArray = JSON.parseArray(value);
                    for (int i = 0, len = jsonArray.size(); i < len; i++) {
                        list.add(jsonArray.getString(i));
                    }
                    params.add(name, list);
                }
                // Returning here keeps the list or blank from being followed by a second, string
                // add at the end.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                value = PrimaryKeyUtils.filterArr(value);
            }
        }
        //2、值是字符串、网络请求都把值字符串化一下
        params.add(name, value);
    }

    //带数据源的，走这个方法
    public static void addParamValueWithDatasource(RequestParams params, String name, String value) {
        if (value == null) value = "";
        String stringValue;
        // Unlike addParamValue, each array element also goes through valueFilter. The non-array
        // value is filtered too, and the fallback applies valueFilter before filterArr.
        if (value.startsWith("[")) {
            ArrayList<String> list = new ArrayList<>();
            try {  //检测为数组，除了要去掉“到底数组括号”还要对每一项做处理。
                if (FieldFilterUtil.isFieldEmpty(value)) {
                    params.add(name, "");
                } else {
                    JSONArray jsonArray = JSON.parseArray(value);
                    for (int i = 0, len = jsonArray.size(); i < len; i++)
                        list.add(PrimaryKeyUtils.valueFilter(jsonArray.getString(i)));
                    params.add(name, list);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                value = PrimaryKeyUtils.valueFilter(value);
                stringValue = PrimaryKeyUtils.filterArr(value);
            }
        } else {
            stringValue = PrimaryKeyUtils.valueFilter(value);
        }
        //2、值是字符串、网络请求都把值字符串化一下
        params.add(name, stringValue);
    }


    /**
     * value must not be null, since startsWith is called on it directly. The map holds "name" and
     * one "value". That value is the list of element strings for a parsed array. It is the
     * unchanged text when the text is blank by isFieldEmpty, doesn't start with "[", or fails to
     * parse.
     */
    public static Map<String, Object> requestMap(String name, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        if (value.startsWith("[")) {
            ArrayList<String> list = new ArrayList<>();
            try {
                if (FieldFilterUtil.isFieldEmpty(value)) {
                    map.put("value", value);
                } else {
                    JSONArray jsonArray = JSON.parseArray(value);
                    for (int i = 0, len = jsonArray.size(); i < len; i++) {
                        list.add(jsonArray.getString(i));
                    }
                    map.put("value", list);
                }
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        map.put("value", value);
        return map;
    }
}
