/*
 * Returns the "result" field as a string once the input is non-empty and status is 200; the code
 * field is not checked.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class ResultStringChecker implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        if (TextUtils.isEmpty((String) t)) {
            throw new ApiException();
        }
        // Any status other than 200, including a missing one that reads as 0, throws ApiException
        // with msg.
        int status = JSON.parseObject((String) t).getIntValue("status");
        if (status != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return JSON.parseObject((String) t).getString("result");
    }
}
