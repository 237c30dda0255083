/*
 * Returns the "result" object of a status-200 response by the same steps as
 * ResultJsonObjectMapper. Any other status raises a bare ApiException, and the server message is
 * not used.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class ResultObjectMapper2 implements Function {
    @Override
    public Object apply(Object s) throws ApiException {
        JSONObject json = JSON.parseObject((String) s);
        if (json.getIntValue("status") != 200) {
            throw new ApiException();
        }
        return json.getJSONObject("result");
    }
}
