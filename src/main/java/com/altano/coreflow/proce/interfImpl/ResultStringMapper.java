/*
 * Returns the "result" field as a string when status is 200. Otherwise it raises ApiException with
 * the response's "msg", or an empty message when that is absent.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class ResultStringMapper implements Function {
    //Result<String>
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) o);
        
        int status = jsonObject.getIntValue("status");
        // Read before the status check but returned only on success; an object or array result
        // comes back as its JSON text.
        String ideError = jsonObject.getString("result");
        if (status != 200) {
            String msg = jsonObject.getString("msg");
            throw new ApiException(msg == null ? "" : msg);
        }
        return ideError;
    }
}
