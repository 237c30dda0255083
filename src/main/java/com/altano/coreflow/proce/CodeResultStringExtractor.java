/*
 * Checks a code/result JSON response and returns its result field as text. Success here is code
 * 1000000, not an HTTP-style status.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * 将数据结构中的result中的String抽取出来
 */
public class CodeResultStringExtractor implements Function<String, String> {

    @Override
    public String apply(String profileBeanString) throws ApiException {
        try {

            JSONObject jsonObject = JSON.parseObject(profileBeanString);
            int code = jsonObject.getIntValue("code");

            // Any other code fails, including 0 when code is missing.
            if (code != 1000000) {
                throw new ApiException();
            }

            return jsonObject.getString("result");

        } catch (Exception e) {
            // Parse errors and the code check alike end here as a bare ApiException, and the cause
            // is dropped.
            throw new ApiException();
        }
    }
}
