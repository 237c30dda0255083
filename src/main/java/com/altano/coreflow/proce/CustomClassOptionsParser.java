/*
 * Parses a custom category options response into an array of count, option list and unique flag,
 * the same as CustomClassOptionsLoader. A status other than 200 throws ApiException with an empty
 * message.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * 自定义分类选项
 */

public class CustomClassOptionsParser implements Function<String,Object[]> {

    @Override
    public Object[] apply(String s) throws ApiException {
        JSONObject jsonObject = JSON.parseObject(s);

        int status = jsonObject.getIntValue("status");
        if (status != 200)
            throw new ApiException("");

        JSONObject result = jsonObject.getJSONObject("result");
        // tmpStatus holds the count field. It is 0 when missing.
        int tmpStatus = result.getIntValue("count");

        String options = result.getString("options");
        List<FlowCustomClass.Option> optionList = JSON.parseArray(options, FlowCustomClass.Option.class);
        // A missing options value gives null from parseArray, so an empty list is used instead.
        if (optionList == null)
            optionList = new ArrayList<>();

        // getBooleanValue yields false when unique is missing.
        boolean unique = result.getBooleanValue("unique");

        // The slot order is fixed: count at 0, the option list at 1 and the unique flag at 2.
        Object[] object = new Object[3];
        object[0] = tmpStatus;
        object[1] = optionList;
        object[2] = unique;
        return object;
    }
}
