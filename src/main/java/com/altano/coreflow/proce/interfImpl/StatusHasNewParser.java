/*
 * Deserializes the response into AyResponse. For status 200 it returns int[]{status, hasnew}, read
 * from the result object, and other statuses raise a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;

public class StatusHasNewParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        AyResponse response = JSON.parseObject((String) t, AyResponse.class);
        if (response.status != 200) {
            throw new ApiException();
        }

        // The cast relies on fastjson leaving the untyped result as a JSONObject. Missing keys
        // read as 0 through getIntValue.
        JSONObject result = (JSONObject) response.result;
        return new int[]{result.getIntValue("status"), result.getIntValue("hasnew")};
    }

}
