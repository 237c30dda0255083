/*
 * Turns a status/result JSON response into a two-element array of the local and source attachment
 * relation lists.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.util.JsonUtil;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * 获取字段关联关系列表
 */

public class AttachRelationParser implements Function<String,Object[]>{

    @Override
    public Object[] apply(String s) throws ApiException {
        JSONObject object = JSON.parseObject(s);

        // getIntValue yields 0 when status is missing, so a missing status also throws.
        int status = object.getIntValue("status");
        if (status != 200)
            throw new ApiException();

        // If result is missing, the getString calls below throw NullPointerException rather than
        // ApiException.
        JSONObject resultObj = object.getJSONObject("result");
        List localAttach = JsonUtil.jsonToList(resultObj.getString("localAttach"));//本地
        List sourceAttach = JsonUtil.jsonToList(resultObj.getString("sourceAttach"));
        // Index 0 holds the local list and index 1 the source list, so anything reading the array
        // depends on this order.
        Object[] result = new Object[2];
        result[0] = localAttach;
        result[1] = sourceAttach;

        return result;

    }
}
