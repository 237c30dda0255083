/*
 * Fetches the "result" field as a string from a response string after requiring non-empty text, an
 * object body, and status and code both 200.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class ResultTextFetcher implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        // Empty text, or text that parses to null, stops here with an ApiException that has no
        // message.
        if (TextUtils.isEmpty((String) t) || JSON.parseObject((String) t) == null) {
            throw new ApiException();
        }

        int status = JSON.parseObject((String) t).getIntValue("status");
        int code = JSON.parseObject((String) t).getIntValue("code");
        // Either field differing from 200 raises ApiException with msg; a missing field reads as
        // 0.
        if (status != 200 || code != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return JSON.parseObject((String) t).getString("result");
    }
}
