/*
 * Returns the result field as a string once status equals 200, with a non-string result given as
 * JSON text; a missing status reads as 0 and throws ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class StatusResultParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject resultObj = JSON.parseObject((String)t);
        int status = resultObj.getIntValue("status");
        if (status != 200) {
            throw new ApiException();
        }
        return resultObj.getString("result");
    }
}
