/*
 * Checks only that status is 200, then returns "result" when it is a JSON object and null when it
 * has any other shape.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class ResultJsonObjectChecker implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        if (TextUtils.isEmpty((String) t)) {
            throw new ApiException();
        }
        // Only status is compared here; the code field is never read.
        int status = JSON.parseObject((String) t).getIntValue("status");
        if (status != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        Object data = JSON.parseObject((String) t).get("result");
        // A result that is an array, a string or missing yields null rather than an error; for
        // example "result":[] gives null.
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        } else {
            return null;
        }
    }
}
