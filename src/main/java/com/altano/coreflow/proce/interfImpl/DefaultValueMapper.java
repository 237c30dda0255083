/*
 * Reads the "result" object of a status-200 response and returns its isDefault flag and value as a
 * two-element array; any other status raises a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class DefaultValueMapper implements Function {
    
    
    //Result<JsonObject:{"value":1,"isDefault":false}>
    @Override
    public Object apply(Object stringObject) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) stringObject);
        
        if (jsonObject.getIntValue("status") != 200) {
            throw new ApiException();
        }
        JSONObject result = jsonObject.getJSONObject("result");
        // getBoolean gives a Boolean that is unboxed here, so the result must carry "isDefault".
        boolean isDefault = result.getBoolean("isDefault");
        String value = result.getString("value");
        // For example, {"value":1,"isDefault":false} gives [false, "1"].
        return new Object[]{isDefault, value};
    }
}
