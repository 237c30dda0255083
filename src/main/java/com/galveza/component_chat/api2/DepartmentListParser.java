/*
 * Reads a department list response: it accepts only status 1200, parses the "deparments" array
 * into DptGroup items, stores each item's group through AyGroup, and returns the parsed list.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.DptGroup;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyGroup;

import java.util.List;
import io.reactivex.functions.Function;

public class DepartmentListParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        int status = jsonObject.getIntValue("status");
        // Here success is status 1200 rather than the 200 used by the other checks in this
        // package; any other value raises ApiException with msg.
        if (status != 1200) {
            String msg = jsonObject.getString("msg");
            throw new ApiException(msg);
        }

        List<DptGroup> dpts = JSON.parseArray(jsonObject.getString("deparments"), DptGroup.class);
        // AyGroup.saveOrUpData runs for each item's group before the list is returned, so
        // subscribers receive the list only after every group has been handed over.
        for (DptGroup dpt : dpts) {
            AyGroup.saveOrUpData(dpt.getGroup());
        }
        return dpts;
    }
}
