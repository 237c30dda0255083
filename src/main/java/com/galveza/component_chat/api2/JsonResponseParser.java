/*
 * Validates a JSON response string as an RxJava map step. When status and code are both 200, it
 * returns the whole parsed envelope rather than just result. Otherwise it throws an ApiException
 * with msg.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.Function;

public class JsonResponseParser implements Function<Object, JSONObject>{

    @Override
    public JSONObject apply(Object o) throws ApiException {
        int status = JSON.parseObject((String)o).getIntValue("status");
        int code = JSON.parseObject((String)o).getIntValue("code");
        if(status != 200||code!=200)
            throw new ApiException(JSON.parseObject((String)o).getString("msg"));
        else
            return JSON.parseObject((String)o);
    }
}
