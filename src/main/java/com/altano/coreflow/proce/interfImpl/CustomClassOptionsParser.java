/*
 * Maps a status-200 options response to an Object array holding the option count, the list of
 * FlowCustomClass.Option and the unique flag; other statuses throw ApiException with an empty
 * message.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Description: 选项解析
 */
public class CustomClassOptionsParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int status = json.getIntValue("status");
        if (status != 200) {
            throw new ApiException("");
        }

        JSONObject object = json.getJSONObject("result");
        int count = object.getIntValue("count");
        List<FlowCustomClass.Option> optionList = JSON.parseArray(object.getString("options"), FlowCustomClass.Option.class);
        boolean unique = object.getBooleanValue("unique");

        // Callers must read by position: [0] Integer count, [1] option list, [2] Boolean unique;
        // count is 0 and unique is false when those keys are absent.
        return new Object[]{count, optionList, unique};
    }
}
