/*
 * Typed counterpart of JsonResultMapper: it takes the body String and returns the result field as
 * text. An object or array result comes back as its JSON text.
 */
package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class JsonStringMapper implements Function<String, String> {
    @Override
    public String apply(String s) throws ApiException {
        JSONObject object = JSON.parseObject(s);
        int code = object.getIntValue("code");
        int status = object.getIntValue("status");

        // Both fields must be 200. A missing field reads as 0 through getIntValue and fails the
        // check.
        if (status == 200 && code == 200) {
            return object.getString("result");
        }
        throw new ApiException(object.getString("msg"));
    }
}
