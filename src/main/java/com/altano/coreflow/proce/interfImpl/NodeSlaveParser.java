/*
 * Passes the result array of a status-200 response to FormDataUtil.parseNodeSlave and returns what
 * that gives.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDataUtil;

import io.reactivex.functions.Function;

public class NodeSlaveParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int status = json.getIntValue("status");
        if (status == 200) {
            JSONArray jsonArray = json.getJSONArray("result");

            return FormDataUtil.parseNodeSlave(jsonArray);
        } else if (status == 1000) {
            throw new ApiException(1007, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.noAccessMessage));
        } else {
            throw new ApiException();
        }
    }
}
