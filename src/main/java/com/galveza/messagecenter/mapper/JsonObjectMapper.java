/*
 * Applies the same envelope checks as BooleanResultMapper but returns the result field as a
 * JSONObject.
 */
package com.galveza.messagecenter.mapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class JsonObjectMapper implements Function<String, JSONObject> {
    @Override
    public JSONObject apply(String s) throws ApiException {
        // An empty body throws before parsing. A body of the literal text null parses to null and
        // throws too.
        if (TextUtils.isEmpty(s) || JSON.parseObject(s) == null) {
            throw new ApiException();
        }
        int status = JSON.parseObject(s).getIntValue("status");
        int code = JSON.parseObject(s).getIntValue("code");
        if (status == 200 && code == 200) {
            // A missing result field gives null here, not an exception.
            return JSON.parseObject(s).getJSONObject("result");
        }
        throw new ApiException(JSON.parseObject(s).getString("msg"));
    }
}
