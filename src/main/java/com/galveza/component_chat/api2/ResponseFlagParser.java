/*
 * Maps a response code to a flag array: {true} for 1200, {false, msg} for 6120001, and an
 * ApiException carrying the code for anything else.
 */
package com.galveza.component_chat.api2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class ResponseFlagParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        // Empty text and the literal bodies "[]" and "null" are rejected up front with an
        // ApiException that has no message.
        if (TextUtils.isEmpty((String) t) || "[]".equals((String) t) || "null".equals((String) t)) {
            throw new ApiException();
        }

        JSONObject jsonObject = JSON.parseObject((String) t);
        int code = jsonObject.getIntValue("code");
        Object[] data;
        if (code == 1200) {
            data = new Object[]{true};
        } else if (code == 6120001) {
            String msg = jsonObject.getString("msg");
            data = new Object[]{false, msg};
        } else {
            throw new ApiException(code, jsonObject.getString("msg"));
        }
        return data;
    }
}
