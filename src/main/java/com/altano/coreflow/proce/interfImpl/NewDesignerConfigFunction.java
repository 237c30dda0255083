/*
 * Parses the isNewAppDesigner reply with fastjson, checking status before reading result so a
 * refused call never yields data.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * The answer of isNewAppDesigner: its result object ({isNewAppDesigner: 1 for an app built with the new designer}),
 * an empty object when the answer holds none; a refusal becomes an ApiException with its message.
 */
public class NewDesignerConfigFunction implements Function<String, JSONObject> {
    @Override
    public JSONObject apply(String body) throws ApiException {
        JSONObject json = JSON.parseObject(body);
        // getIntValue reads a missing status as 0, so that case is refused too.
        if (json.getIntValue("status") != 200) {
            throw new ApiException(json.getString("msg"));
        }
        JSONObject result = json.getJSONObject("result");
        return result == null ? new JSONObject() : result;
    }
}
