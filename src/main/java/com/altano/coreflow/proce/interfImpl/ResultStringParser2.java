/*
 * Returns the "result" field of a status-200 response as a String, or raises an ApiException with
 * the response's "msg".
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class ResultStringParser2 implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        if (jsonObject.getIntValue("status") != 200) {
            String msg = jsonObject.getString("msg");
            // A missing "msg" is passed as "", so the exception is built with an empty string
            // rather than null.
            throw new ApiException(msg == null ? "" : msg);
        } else {
            return jsonObject.getString("result");
        }
    }

}
