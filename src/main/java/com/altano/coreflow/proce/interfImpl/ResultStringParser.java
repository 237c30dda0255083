/*
 * Returns the result field as a string when status is 200, which is null if result is absent; any
 * other status throws an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

/**
 * 返回String类型值的处理器
 */
public class ResultStringParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            return jsonObject.getString("result");
        } else {
            throw new ApiException();
        }
    }
}
