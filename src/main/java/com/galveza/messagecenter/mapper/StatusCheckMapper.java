/*
 * Checks only that status is 200 and then returns the literal "true"; code and result are ignored.
 * A missing status reads as 0 and throws a blank ApiException.
 */
package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class StatusCheckMapper implements Function<String, String> {
    @Override
    public String apply(String s) throws ApiException {
        JSONObject res = JSON.parseObject(s);
        if (200 != res.getIntValue("status")) {
            throw new ApiException();
        };

        return "true";
    }
}
