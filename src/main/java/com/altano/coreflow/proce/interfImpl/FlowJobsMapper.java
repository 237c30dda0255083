/*
 * Maps a job-list response to a two-element array of the count and the FlowData list parsed from
 * "result.jobs". Success here is status 1200; any other status raises a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.FlowData;

import java.util.List;

public class FlowJobsMapper implements Function {
    @Override
    public Object apply(Object resultJson) throws ApiException {
        // Every ":null" in the raw text is rewritten before parsing, so {"name":null} becomes
        // {"name":""} and null fields arrive as empty strings.
        resultJson = ((String) resultJson).replaceAll(":null", ":\"\"");
        JSONObject json = JSON.parseObject((String) resultJson);
        if (json.getIntValue("status") != 1200) {
            throw new ApiException();
        }
        json = json.getJSONObject("result");
        int count = json.getIntValue("count");
        List<FlowData> datas = JSON.parseArray(json.getString("jobs"), FlowData.class);
        return new Object[]{count, datas};
    }
}
