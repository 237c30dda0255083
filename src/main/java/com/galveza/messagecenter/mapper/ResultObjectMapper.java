/*
 * Returns the result object when status and code are both 200. Every failure, whether an
 * unparsable body, a null parse or a wrong status, ends as an ApiException with no message.
 */
package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class ResultObjectMapper implements Function<String, JSONObject> {

    @Override
    public JSONObject apply(String s) throws ApiException {
        JSONObject object;
        try {
            object = JSON.parseObject(s);
            int code = object.getIntValue("code");
            int status = object.getIntValue("status");
            JSONObject result = object.getJSONObject("result");
            if (status == 200 && code == 200) {
                return result;
            }
            throw new ApiException();
        } catch (Exception exception) {
            throw new ApiException();
        }
    }
}
