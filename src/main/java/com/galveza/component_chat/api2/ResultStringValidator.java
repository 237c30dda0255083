/*
 * Yields the "result" field as a string after checking for non-empty text that parses to an
 * object, with status and code both 200.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class ResultStringValidator implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        // Empty text, or text that parses to null, is rejected with an ApiException that has no
        // message.
        if (TextUtils.isEmpty((String) t) || JSON.parseObject((String) t) == null) {
            throw new ApiException();
        }

        int status = JSON.parseObject((String) t).getIntValue("status");
        int code = JSON.parseObject((String) t).getIntValue("code");
        // If either field differs from 200, for example code 403, the step throws ApiException
        // with msg.
        if (status != 200 || code != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return JSON.parseObject((String) t).getString("result");
    }
}
