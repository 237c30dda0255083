/*
 * Parses a member JSON string into a four-element array for a reactive map step: the name, the id
 * inside the mainJob object, the appoint field parsed as a list of Appointment, and the original
 * string as the last element.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.workflow.core.models.Appointment;

import io.reactivex.functions.Function;

/**
 * 解析成员 JSON，将姓名、主职位 id、任职列表与原始字符串组装成数组下发
 */
public class AppointmentParser implements Function {
    public AppointmentParser(OrgSelectField provider) {}

    @Override public Object apply(Object target) {
        // The input must be a String; when mainJob is absent, fastjson returns null here and the
        // chained getString call throws.
        JSONObject witness = JSON.parseObject((String) target);
        return new Object[] {
                // 成员名
                witness.getString("name"),
                // 主职位 id
                witness.getJSONObject("mainJob").getString("id"),
                // 任职列表
                JSON.parseArray(witness.getString("appoint"), Appointment.class),
                // 原始 JSON 字符串
                target
        };
    }
}
