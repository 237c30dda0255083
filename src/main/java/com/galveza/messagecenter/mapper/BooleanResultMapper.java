/*
 * Unwraps a JSON response envelope into its boolean result. An empty body, or one that parses to
 * null, throws ApiException with no message. Status and code must both be 200; otherwise the
 * envelope's msg becomes the exception message.
 */
package com.galveza.messagecenter.mapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class BooleanResultMapper implements Function<String, Boolean> {
    @Override
    public Boolean apply(String s) throws ApiException {
        if (TextUtils.isEmpty(s) || JSON.parseObject(s) == null) {
            throw new ApiException();
        }
        int status = JSON.parseObject(s).getIntValue("status");
        int code = JSON.parseObject(s).getIntValue("code");
        if (status == 200 && code == 200) {
            // getBoolean returns a Boolean object, so a missing result yields null rather than
            // false.
            return JSON.parseObject(s).getBoolean("result");
        }
        throw new ApiException(JSON.parseObject(s).getString("msg"));
    }
}
