package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.organizationstructure.models.AtMemberBean;

/**
 * Reads result.users; a missing "result" throws a NullPointerException rather than an
 * ApiException.
 */
public class AtMemberUsersParser implements h.a.e0.n_2 {
    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        return JSON.parseArray(jsonObject.getJSONObject("result").getString("users"),
                AtMemberBean.MemberBean.class);
    }
}
