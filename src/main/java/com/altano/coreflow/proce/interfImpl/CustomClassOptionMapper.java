/*
 * Converts a response whose "result" is an array of strings into FlowCustomClass.Option objects
 * and wraps the list in a one-element Object array. A status other than 200 raises an ApiException
 * with an empty message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.ArrayList;
import java.util.List;

public class CustomClassOptionMapper implements Function {
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) o);
        
        if (jsonObject.getIntValue("status") != 200) {
            throw new ApiException("");
        }
        
        List<String> classList = JSON.parseArray(jsonObject.getString("result"), String.class);
        List<FlowCustomClass.Option> options = new ArrayList<>();
        // Each string becomes both title and value, keeping array order; for example ["A","B"]
        // yields options A/A and B/B.
        for (int i = 0; i < classList.size(); i++) {
            
            FlowCustomClass.Option option = new FlowCustomClass.Option();
            option.title = classList.get(i);
            option.value = classList.get(i);
            options.add(option);
        }
        // The option list sits at index 0 of the returned array.
        return new Object[]{options};
    }
}
