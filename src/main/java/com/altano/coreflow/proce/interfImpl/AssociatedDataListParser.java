/*
 * Turns a raw JSON response string into a list of AssociatedData as an RxJava mapping step. Status
 * 200 yields the parsed result array, and any other status throws ApiException, including a
 * missing one, which reads as 0.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.model.AssociatedData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class AssociatedDataListParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);

        int status = json.getIntValue("status");
        if (status == 200) {

            List list = JSON.parseArray(json.getString("result"), AssociatedData.class);
            // When parseArray gives null, as when result is absent, an empty list is returned in
            // its place.
            if (list == null) list = new ArrayList();

            return list;
        } else {
            throw new ApiException();
        }
    }
}
