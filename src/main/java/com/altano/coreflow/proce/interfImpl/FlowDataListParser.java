/*
 * Maps a job-list response with status 1200 to an array of [Integer count, List<FlowData> jobs].
 * Any other status raises a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.FlowData;

import java.util.List;

public class FlowDataListParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        // Every ":null" in the raw text becomes an empty string before parsing, so null fields
        // reach FlowData as "". The match works on raw text and only catches ":null" with no space
        // after the colon.
        JSONObject jsonObject = JSON.parseObject(((String) t).replaceAll(":null", ":\"\""));
        if (jsonObject.getIntValue("status") != 1200) {
            throw new ApiException();
        } else {
            JSONObject result = jsonObject.getJSONObject("result");
            int count = result.getIntValue("count");
            List<FlowData> flowDataList = JSON.parseArray(result.getString("jobs"), FlowData.class);
            return new Object[]{count, flowDataList};
        }
    }

}
