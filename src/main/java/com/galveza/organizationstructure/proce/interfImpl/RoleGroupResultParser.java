/*
 * Applies the same steps as RoleGroupParser: any status other than 200, including a missing one,
 * throws a message-less ApiException. Otherwise result is re-read as a string and bound to
 * RoleGroupBean.
 */
package com.galveza.organizationstructure.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.RoleGroupBean;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class RoleGroupResultParser implements Function {

    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject object = JSON.parseObject((String) o);
        if (object.getIntValue("status") != 200) {
            throw new ApiException();
        }

        RoleGroupBean roleGroupBean = JSON.parseObject(object.getString("result"), RoleGroupBean.class);
        return roleGroupBean;
    }
}
