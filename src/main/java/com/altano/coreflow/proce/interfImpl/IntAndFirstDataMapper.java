/*
 * Maps a response into a two-string array of a count and the first element of a nested array, or
 * raises ApiException. Verify-fail payloads give code 1006. On status 200 the count is read from
 * "result" and the first item from "data.data".
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class IntAndFirstDataMapper implements Function {
    
    
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject obj = JSON.parseObject((String) o);
        if (FormUtil.isVerifyFailData(obj)) {
            throw new ApiException(1006, obj.getString("msg"));
        }
        if (obj.getIntValue("status") == 200) {
            int count = obj.getIntValue("result");
            
            JSONArray array = obj.getJSONObject("data").getJSONArray("data");
            // An absent or empty data array leaves the second element empty; for example
            // {"status":200,"result":3,"data":{"data":[]}} gives ["3",""].
            String firstValue = "";
            if (array != null && array.size() > 0) {
                firstValue = array.getString(0);
            }
            String[] result = new String[2];
            result[0] = String.valueOf(count);
            result[1] = firstValue;
            return result;
        }
        // For status "500" the message comes from "msg": its "ideError" entry when msg is an
        // object, or msg itself when it is a string.
        if (obj.getString("status").equals("500")) {
            if (obj.get("msg") instanceof JSONObject) {
                JSONObject msg = obj.getJSONObject("msg");
                if (msg.containsKey("ideError")) {
                    throw new ApiException(msg.getString("ideError"));
                }
            }
            if (obj.get("msg") instanceof String) {
                throw new ApiException(obj.getString("msg"));
            }
        }
        // Any other status, or a 500 whose msg fits neither shape, ends with a bare ApiException.
        throw new ApiException();
    }
}
