/*
 * Accepts a JSON response string only when status and code both equal 200, and returns the
 * "result" JSONObject for the next RxJava step.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class CodeCheckedResultObjectAlt implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int status = json.getIntValue("status");
        int code = json.getIntValue("code");
        // A response such as status 200 with code 500 fails here and is raised as an ApiException
        // whose text is the msg field.
        if (status != 200 || code != 200) {
            throw new ApiException(json.getString("msg"));
        }
        return json.getJSONObject("result");
    }
}
