/*
 * Returns the result of a status-200 response as a plain Map after textual null values are turned
 * into empty strings; other statuses throw ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import java.util.Map;

import io.reactivex.functions.Function;

public class ResultMapParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        // After this rewrite, a result like {"a":null} maps a to "" instead of null.
        JSONObject jsonObject = JSON.parseObject(((String) t).replaceAll(":null", ":\"\""));
        int status = jsonObject.getIntValue("status");
        if (status != 200) {
            throw new ApiException();
        }

        Map resultMap = JSON.parseObject(jsonObject.getString("result"), Map.class);
        return resultMap;

    }
}
