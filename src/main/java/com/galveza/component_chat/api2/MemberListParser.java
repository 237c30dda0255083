/*
 * Converts a raw JSON string into the list of member beans stored under its "result" key, as an
 * RxJava Function that maps a response.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.List;
import io.reactivex.functions.Function;

public class MemberListParser implements Function {
    @Override
    public Object apply(Object s){

        // The input must be a String, or the cast throws.
        JSONObject jsonObject = JSON.parseObject((String) s);
        List<AtMemberBean.MemberBean> memberBeans = JSON.parseArray(jsonObject.getString("result"), AtMemberBean.MemberBean.class);
        return memberBeans;
    }
}
