/*
 * Returns the result object of a status-200 response as a JSONObject; null values are already
 * empty strings through the textual :null rewrite, and other statuses throw ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class ResultObjectParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject(((String) t).replaceAll(":null", ":\"\""));
        if (json.getIntValue("status") != 200) {
            throw new ApiException();
        }

        return json.getJSONObject("result");
    }
}
