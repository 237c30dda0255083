/*
 * For a status-200 response, parses "result.jobs" twice and returns [List<SubflowNodeItemModel>,
 * List<String>]. Other statuses raise an ApiException with "msg".
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.node.SubflowNodeItemModel;

public class SubflowJobsParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        if (jsonObject.getIntValue("status") != 200) {
            throw new ApiException(jsonObject.getString("msg"));
        } else {
            String jobs = jsonObject.getJSONObject("result").getString("jobs");
            // Both lists come from the same JSON array, so index i in each refers to the same job,
            // once as a model and once in string form.
            return new Object[]{
                    JSON.parseArray(jobs, SubflowNodeItemModel.class),
                    JSON.parseArray(jobs, String.class)
            };
        }
    }

}
