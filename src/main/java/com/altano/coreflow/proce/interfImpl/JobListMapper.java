/*
 * Turns a job-list response into a two-element array, with the count as an Integer at index 0 and
 * the jobs parsed as a FlowData list at index 1, so callers cast each slot. A status other than
 * 1200 raises ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.FlowData;

import java.util.List;

public class JobListMapper implements Function {


    @Override
    public Object apply(Object o) throws ApiException {
        String resultStr = (String) o;

        // Bare nulls become empty strings before parsing, so {"a":null} is read as {"a":""}.
        resultStr = resultStr.replaceAll(":null", ":\"\"");

        JSONObject result = JSON.parseObject(resultStr);
        if (result.getIntValue("status") != 1200)
            throw new ApiException();

        JSONObject resultObjects = result.getJSONObject("result");
        int count = resultObjects.getIntValue("count");
        List<FlowData> data = JSON.parseArray(resultObjects.getString("jobs"), FlowData.class);

        return new Object[] {count, data};
    }
}
