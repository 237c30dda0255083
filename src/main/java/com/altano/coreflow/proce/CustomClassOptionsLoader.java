/*
 * Parses a custom category options response into a three-element array: the count, the option list
 * and the unique flag. A status other than 200 throws ApiException with an empty message.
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

public class CustomClassOptionsLoader implements Function<String,Object[]> {

    @Override
    public Object[] apply(String s) throws ApiException {
        JSONObject jsonObject = JSON.parseObject(s);

        int status = jsonObject.getIntValue("status");
        if (status != 200)
            throw new ApiException("");

        JSONObject result = jsonObject.getJSONObject("result");
        // tmpStatus holds the count field, which becomes 0 when missing and is stored at index 0
        // as a boxed Integer.
        int tmpStatus = result.getIntValue("count");

        String options = result.getString("options");
        List<FlowCustomClass.Option> optionList = JSON.parseArray(options, FlowCustomClass.Option.class);
        // parseArray returns null for a missing options value, so this replacement keeps index 1
        // from ever being null.
        if (optionList == null)
            optionList = new ArrayList<>();

        // unique reads as false when missing.
        boolean unique = result.getBooleanValue("unique");

        return new Object[]{tmpStatus, optionList, unique};
    }
}
