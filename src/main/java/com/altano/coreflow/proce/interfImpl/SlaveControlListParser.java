/*
 * Converts the result of a status-200 AyResponse into a list of SlaveControl; other statuses throw
 * ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.core.models.SlaveControl;

import io.reactivex.functions.Function;

public class SlaveControlListParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        AyResponse response = JSON.parseObject((String) t, AyResponse.class);
        if (response.status != 200) {
            throw new ApiException();
        }
        // result is written back to JSON text and parsed again so that it binds to SlaveControl in
        // whatever form AyResponse holds it.
        return JSON.parseArray(JSON.toJSONString(response.result), SlaveControl.class);
    }
}
