/*
 * Returns the string "true" for a status-200 response without looking at its result, and otherwise
 * throws ApiException carrying the msg field.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * 返回true
 */
public class TrueResultParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject(((String) t).replaceAll(":null", ":\"\""));
        if (json.getIntValue("status") != 200) {
            throw new ApiException(json.getString("msg"));
        }
        return "true";
    }
}
