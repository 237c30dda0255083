package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.organizationstructure.models.AtMemberBean;

/**
 * No status check; a missing "result" gives a null list.
 */
public class AtMemberListParser implements h.a.e0.n_2 {
    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        return JSON.parseArray(jsonObject.getString("result"), AtMemberBean.class);
    }
}
