/*
 * Judges a response by its code field rather than status. The four listed codes return "true", and
 * every other code, including a missing one read as 0, throws an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class ResponseCodeChecker implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("code");
        if (reason == 6141000 || reason == 6141002 || reason == 6141008 || reason == 6141009) {
            return "true";
        } else if (reason == 6141001 || reason == 6145000) {
            throw new ApiException();
        } else {
            throw new ApiException();
        }
    }
}
