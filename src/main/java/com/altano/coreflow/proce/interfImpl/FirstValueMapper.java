/*
 * Returns the string value of the first key in a response's "result" object. A verify-fail
 * payload, as judged by FormUtil, raises code 1006 with the response message; any other non-200
 * status raises an ApiException with the message alone.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstValueMapper implements Function {
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) o);
        if (FormUtil.isVerifyFailData(jsonObject)) {
            throw new ApiException(1006, jsonObject.getString("msg"));
        }
        if (jsonObject.getIntValue("status") != 200) {
            throw new ApiException(jsonObject.getString("msg"));
        }
        
        JSONObject json = jsonObject.getJSONObject("result");
        // Which key counts as first follows the key set's iteration order; an empty result makes
        // get(0) throw IndexOutOfBoundsException.
        List<String> keys = new ArrayList<>(json.keySet());
        return json.getString(keys.get(0));
    }
}
