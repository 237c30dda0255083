/*
 * For status 1200, rewrites JSON nulls to empty strings, then reads result as text and parses it
 * again into a Map. Any other status throws an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import java.util.Map;

public class MapResultParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        body = body.replaceAll(":null", ":\"\"");
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 1200) {
            return JSON.parseObject(jsonObject.getString("result"), Map.class);
        } else {
            throw new ApiException();
        }
    }
}
