/*
 * Deserializes the response into AyResponse, checks for status 200, and flattens its result object
 * into a HashMap of string keys to string values.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;

import java.util.HashMap;

import io.reactivex.functions.Function;

public class ResponseMapParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        AyResponse response = JSON.parseObject((String) t, AyResponse.class);
        if (response.status != 200) {
            throw new ApiException();
        }
        // The cast requires result to be a JSON object; each value is turned into text by
        // getString, so {"n":2} gives n="2".
        JSONObject jsonObject = (JSONObject) response.result;
        HashMap<String, String> hashMap = new HashMap<>();

        for (String key : jsonObject.keySet()) {
            hashMap.put(key, jsonObject.getString(key));
        }
        return hashMap;
    }
}
