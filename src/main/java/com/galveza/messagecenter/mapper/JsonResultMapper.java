/*
 * Raw, untyped Function: it casts its input to String and returns the result field as text when
 * status and code are both 200. Otherwise it throws ApiException carrying msg.
 */
package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class JsonResultMapper implements Function {
    @Override
    public Object apply(Object s2) throws ApiException {
        // There is no empty-body check here. A non-String input fails on the cast, and a null
        // parse fails on the next line.
        JSONObject object = JSON.parseObject((String) s2);
        int code = object.getIntValue("code");
        int status = object.getIntValue("status");

        if (status == 200 && code == 200) {
            return object.getString("result");
        }
        throw new ApiException(object.getString("msg"));
    }
}
