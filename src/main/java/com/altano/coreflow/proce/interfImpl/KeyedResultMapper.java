/*
 * Extracts one record object from a response. Inside result it takes the object under the
 * constructor's key, then returns the value under that object's first key in iteration order. A
 * code other than 200 raises ApiException carrying the response's msg.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;

public class KeyedResultMapper implements Function {

    private final String key;

    public KeyedResultMapper(String key) {
        this.key = key;
    }

    @Override
    public Object apply(Object o) throws ApiException {
        String respBody = (String) o;
        JSONObject resp = JSON.parseObject(respBody);
        int code = resp.getIntValue("code");
        if (code == 200) {
            JSONObject result = resp.getJSONObject("result");
            result = result.getJSONObject(key);

            ArrayList<String> recordIds = new ArrayList<>(result.keySet());
            // An empty object under key makes get(0) throw IndexOutOfBoundsException.
            String recordId = recordIds.get(0);
            result = result.getJSONObject(recordId);
            return result;
        } else {
            throw new ApiException(resp.getString("msg"));
        }
    }
}
