/*
 * Returns the "result" object of a status-200 response. Otherwise it raises an ApiException
 * carrying the response's "msg", which is null when the response has none.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class MessageResultMapper implements Function {
    @Override
    public Object apply(Object stringObject) throws ApiException {
        JSONObject json = JSON.parseObject((String) stringObject);
        
        if (json.getIntValue("status") != 200) {
            throw new ApiException(json.getString("msg"));
        }
        return json.getJSONObject("result");
    }
}
