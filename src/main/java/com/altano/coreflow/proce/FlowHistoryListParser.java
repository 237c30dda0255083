/*
 * Parses the result array of a status/result JSON response into FlowHistory objects.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.FlowHistory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class FlowHistoryListParser implements Function<String, List<FlowHistory>> {
    @Override
    public List<FlowHistory> apply(String string) throws ApiException {
        JSONObject jsonObject = JSON.parseObject(string);

        // A missing status reads as 0 and fails.
        int status = jsonObject.getIntValue("status");
        if (status != 200) {
            throw new ApiException();
        }

        String result = jsonObject.getString("result");
        List<FlowHistory> list = JSON.parseArray(result, FlowHistory.class);
        // A missing result makes parseArray return null. An empty list is returned instead, so the
        // result is never null.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }
}
