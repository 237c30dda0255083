/*
 * Splits a JSON string into a four-slot array: the "name" string, the id of the "mainJob" object,
 * the "appoint" array parsed as Appointment objects, and the original string. The presenter
 * argument is unused.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.workflow.core.models.Appointment;

import io.reactivex.functions.Function;

// JSON 解析器
public class FlowJsonParser implements Function {

    public FlowJsonParser(OrgDisplayMapper presenter) {
    }

    @Override
    public Object apply(Object o) {
        String json = (String) o;
        JSONObject jsonObject = JSON.parseObject(json);
        // AppointmentOrgMapper reads slots 0 to 2 by index, so reordering them breaks it.
        return new Object[]{
                jsonObject.getString("name"),
                jsonObject.getJSONObject("mainJob").getString("id"),
                JSON.parseArray(jsonObject.getString("appoint"), Appointment.class),
                json
        };
    }
}
