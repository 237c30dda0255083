package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

/**
 * Checks the "code" field, not "status"; 200 returns Boolean true, anything else throws with msg.
 */
public class SuccessCodeChecker implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject object = JSON.parseObject((String) t);
        int code = object.getIntValue("code");
        if (code == 200) {
            return true;
        } else {
            throw new ApiException(object.getString("msg"));
        }
    }
}
