/*
 * Only checks that a response succeeded. Status 200 yields an empty string; anything else throws
 * an ApiException carrying msg, or "" when msg is missing, so the exception is never given a null
 * message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

/**
 * 返回空值解析器
 */
public class EmptyStatusChecker implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            return "";
        } else {
            String msg = jsonObject.getString("msg");
            throw new ApiException(msg != null ? msg : "");
        }
    }
}
