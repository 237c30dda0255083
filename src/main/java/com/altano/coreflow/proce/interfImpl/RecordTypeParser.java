/*
 * Extracts type and recordId from the result object of a status-200 response and returns them in
 * that order as a two-element array; other statuses throw ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class RecordTypeParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int status = json.getIntValue("status");
        if (status != 200) {
            throw new ApiException();
        }
        // result must be present, because both fields are read from it without a null check.
        JSONObject result = json.getJSONObject("result");
        return new Object[]{result.getString("type"), result.getString("recordId")};
    }
}
