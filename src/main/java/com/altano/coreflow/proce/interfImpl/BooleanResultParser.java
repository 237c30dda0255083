/*
 * Maps a status-200 response to a Boolean that is true only when result is exactly the string
 * "true"; any other status throws an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class BooleanResultParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject root = JSON.parseObject(body);
        int reason = root.getIntValue("status");
        if (reason == 200) {
            return "true".equals(root.getString("result"));
        } else {
            throw new ApiException();
        }
    }
}
