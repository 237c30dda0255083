/*
 * Converts a JSON response string into a list of AtMemberBean items, parsed from the "result"
 * array, for use as an RxJava mapping step; no status is checked.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.organizationstructure.models.AtMemberBean;
import io.reactivex.functions.Function;

public class AtMemberListParser implements Function {
    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        return JSON.parseArray(jsonObject.getString("result"), AtMemberBean.class);
    }
}
