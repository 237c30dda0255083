/*
 * RxJava mapping step that accepts a JSON response only when both status and code are 200, and
 * then passes on its "result" object.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class CodeCheckedResultObject implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int status = json.getIntValue("status");
        int code = json.getIntValue("code");
        // If either field fails, the response becomes an ApiException carrying the server's msg;
        // getIntValue reads a missing field as 0, so a missing field also fails.
        if (status != 200 || code != 200) {
            throw new ApiException(json.getString("msg"));
        }
        return json.getJSONObject("result");
    }
}
