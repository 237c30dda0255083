/*
 * Reduces a response to the string "ok" when status and code are both 200, and otherwise throws an
 * ApiException that carries the code and msg.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class StatusCodeChecker implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int status = json.getIntValue("status");
        int code = json.getIntValue("code");
        if (status != 200 || code != 200) {
            // Passing the code as well as msg lets subscribers react to the specific code, for
            // example 401 with status 200.
            throw new ApiException(code, json.getString("msg"));
        }
        return "ok";
    }
}
