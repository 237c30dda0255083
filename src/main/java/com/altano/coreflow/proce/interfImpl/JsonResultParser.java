/*
 * Returns the "result" object of a status-200 response as a JSONObject, and raises a bare
 * ApiException for any other status.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class JsonResultParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        // Rewriting ":null" to an empty string before parsing means null fields in the returned
        // object read as "".
        JSONObject jsonObject = JSON.parseObject(((String) t).replaceAll(":null", ":\"\""));
        if (jsonObject.getIntValue("status") != 200) {
            throw new ApiException();
        } else {
            return jsonObject.getJSONObject("result");
        }
    }

}
