/*
 * Returns the result object of a response whose bare nulls were first made empty strings, raising
 * ApiException unless status is 1200.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class ResultObjectMapper implements Function {

    @Override
    public Object apply(Object o) throws ApiException {
        String resp = (String) o;
        //将所有 null 值替换为空字符串
        resp = resp.replaceAll(":null", ":\"\"");
        JSONObject result = JSON.parseObject(resp);
        int status = result.getIntValue("status");
        if (status != 1200) {
            throw new ApiException();
        }

        // Yields null when the response has no result member.
        return result.getJSONObject("result");
    }
}
