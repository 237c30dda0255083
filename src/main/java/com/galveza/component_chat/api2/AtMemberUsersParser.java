/*
 * Converts a JSON response string into a list of AtMemberBean.MemberBean items from the "users"
 * array inside the "result" object, without checking status or code first.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.organizationstructure.models.AtMemberBean;
import io.reactivex.functions.Function;

public class AtMemberUsersParser implements Function {
    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        return JSON.parseArray(jsonObject.getJSONObject("result").getString("users"),
                AtMemberBean.MemberBean.class);
    }
}
