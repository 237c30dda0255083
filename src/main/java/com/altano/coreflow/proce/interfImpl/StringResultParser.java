/*
 * Checks for status 200 and returns the result field as a string, or null when result is absent;
 * other statuses throw ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class StringResultParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject object = JSON.parseObject((String) t);
        int status = object.getIntValue("status");
        if (status != 200) {
            throw new ApiException();
        }
        String result = object.getString("result");
        return result;
    }
}
