/*
 * Returns the "result" field as a string when status is 200 and an empty string otherwise, so
 * failures reach subscribers as data rather than errors.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.Function;

public class StringResultParser implements Function {
    @Override
    public Object apply(Object t) {
        JSONObject json = JSON.parseObject((String) t);
        if (json.getIntValue("status") == 200) {
            return json.getString("result");
        } else {
            // A failed status is signalled only by this empty string.
            return "";
        }
    }
}
