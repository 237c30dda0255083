/*
 * Reads a {status, result: {data: [...]}} response and binds data to a list of RoleBean objects. A
 * status other than 200, including a missing one, throws an ApiException with no message.
 */
package com.galveza.organizationstructure.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.RoleBean;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public class RoleListParser implements Function {

    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject object = JSON.parseObject((String) o);
        if (object.getIntValue("status") != 200) {
            throw new ApiException();
        }

        JSONObject result = object.getJSONObject("result");
        String data = result.getString("data");
        // data is taken from result as a string and parsed again as a JSON array of RoleBean.
        ArrayList<RoleBean> roleBeans = (ArrayList<RoleBean>) JSON.parseArray(data, RoleBean.class);
        return roleBeans;
    }
}
