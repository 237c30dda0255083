/*
 * Gate step that passes the raw response string on unchanged once it is non-empty and its status
 * is 200.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class NonEmptyStatusChecker implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        // An empty or null string fails with an ApiException that has no message, before any
        // parsing takes place.
        if (TextUtils.isEmpty((String) t)) {
            throw new ApiException();
        }
        int status = JSON.parseObject((String) t).getIntValue("status");
        if (status != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return t;
    }
}
