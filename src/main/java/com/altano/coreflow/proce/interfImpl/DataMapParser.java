/*
 * Gates on the success flag, then copies every entry of the doubly nested data object into a map
 * of String to String.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;

public class DataMapParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject object = JSON.parseObject((String) t);
        boolean success = object.getBoolean("success");
        if (!success) {
            throw new ApiException("");
        }

        Map<String, String> dataMap = new HashMap<>();
        // The payload sits at data.data, so {"success":true,"data":{"data":{"k":1}}} yields the
        // map {k="1"}.
        JSONObject dataObj = object.getJSONObject("data").getJSONObject("data");

        for (String key : dataObj.keySet()) {
            // getString turns non-string values into text, so numbers and nested objects arrive as
            // strings.
            dataMap.put(key, dataObj.getString(key));
        }

        return dataMap;
    }
}
