/*
 * Returns the result object of a response whose status is 1200, after rewriting JSON nulls to
 * empty strings; any other status, including 200, throws an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class DetailObjectParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        body = body.replaceAll(":null", ":\"\"");
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 1200) {
            return jsonObject.getJSONObject("result");
        } else {
            throw new ApiException();
        }
    }
}
