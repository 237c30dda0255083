/*
 * Turns a group-name response into a two-element array of the code and the result's groupName;
 * status must be 200, and only codes 1200 and 1000 are accepted.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class GroupNameArrayParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        int status = jsonObject.getInteger("status");
        if (status != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }

        int code = jsonObject.getInteger("code");
        Object data;
        // Codes 1200 and 1000 follow the same path, so the caller tells them apart by element 0,
        // for example {1000, groupName}.
        if (code == 1200) {
            JSONObject object = jsonObject.getJSONObject("result");
            data = new Object[]{code, object.getString("groupName")};
        } else if (code == 1000) {
            JSONObject object = jsonObject.getJSONObject("result");
            data = new Object[]{code, object.getString("groupName")};
        } else {
            // Any other code raises ApiException with both the code and msg, which lets callers
            // branch on the numeric code.
            throw new ApiException(code, jsonObject.getString("msg"));
        }
        return data;
    }
}
