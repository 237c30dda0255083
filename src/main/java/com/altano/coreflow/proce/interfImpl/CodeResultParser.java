/*
 * Accepts a JSON response only when its code field equals 1000000 and returns the result field as
 * a string; any other code throws ApiException, including a missing one, which reads as 0.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class CodeResultParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject resultObj = JSON.parseObject((String) t);
        int code = resultObj.getIntValue("code");
        if (code != 1000000) {
            throw new ApiException();
        }
        return resultObj.getString("result");
    }
}
