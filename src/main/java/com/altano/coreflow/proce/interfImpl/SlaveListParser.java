/*
 * Parses the slave array of a response into a list of FlowSlave; only status 1200 is accepted, and
 * other statuses throw ApiException with an empty message.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.FlowSlave;

import io.reactivex.functions.Function;

public class SlaveListParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {

        JSONObject jsonObject = JSON.parseObject((String) t);
        int status = jsonObject.getIntValue("status");
        if(status != 1200){
            throw new ApiException("");
        }
        String slaveList = jsonObject.getString("slave");
        // When the slave key is absent this returns null rather than an empty list.
        return JSON.parseArray(slaveList, FlowSlave.class);
    }
}
