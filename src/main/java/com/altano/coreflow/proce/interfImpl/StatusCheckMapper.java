/*
 * Only checks that status is 200 and returns an empty string on success. Otherwise it raises
 * ApiException with the response's "msg", or an empty message when there is none.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class StatusCheckMapper implements Function {
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) o);
        
        if (jsonObject.getIntValue("status") != 200) {
            String msg = jsonObject.getString("msg");
            throw new ApiException(msg == null ? "" : msg);
        }
        return "";
    }
}
