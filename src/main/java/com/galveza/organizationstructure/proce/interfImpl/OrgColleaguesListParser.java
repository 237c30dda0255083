/*
 * Turns a raw JSON response string into a flat list of colleague entities for use as an RxJava
 * mapping step. The response carries count, limit and a users object keyed by user id. Each value
 * there is an object keyed by department id, and every inner value is bound to
 * OrgColleaguesEntity, then stamped with both keys and the two paging numbers.
 */
package com.galveza.organizationstructure.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OrgColleaguesListParser implements Function {
    @Override
    public Object apply(Object o) {
        String responseBody = (String) o;
        List<OrgColleaguesEntity> list = new ArrayList<>();
        JSONObject object = JSON.parseObject(responseBody);
        int count = object.getIntValue("count");
        int limit = object.getIntValue("limit");
        // A count of zero or below, including a missing count that reads as 0, yields an empty
        // list even when users is present.
        if (count > 0) {
            JSONObject users = object.getJSONObject("users");
            if (users != null) {
                Set<String> userIds = users.keySet();
                for (String userId : userIds) {
                    JSONObject deps = users.getJSONObject(userId);
                    Set<String> deptIds = deps.keySet();
                    // A user listed under two departments produces two entities with the same id
                    // and different parent ids.
                    for (String deptId : deptIds) {
                        OrgColleaguesEntity colleaguesEntity = deps.getObject(deptId, OrgColleaguesEntity.class);
                        colleaguesEntity.setCount(count);
                        colleaguesEntity.setLimit(limit);
                        colleaguesEntity.setId(userId);
                        colleaguesEntity.setParentId(deptId);
                        list.add(colleaguesEntity);
                    }
                }
            }
        }
        return list;
    }

}
