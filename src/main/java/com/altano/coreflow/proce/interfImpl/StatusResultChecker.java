/*
 * Reduces a response to success or failure: status 200 returns the string "true", status 500
 * throws an ApiException with the server's msg, and any other status throws one with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class StatusResultChecker implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            return "true";
        } else if (reason == 500) {
            throw new ApiException(jsonObject.getString("msg"));
        } else {
            throw new ApiException();
        }
    }
}
