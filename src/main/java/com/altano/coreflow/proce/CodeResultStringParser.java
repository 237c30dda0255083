/*
 * Checks that code equals 1000000 and returns the result field as text, the same steps as
 * CodeResultStringExtractor.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * 解析结果中的数据
 */
public class CodeResultStringParser implements Function<String, String> {

    @Override
    public String apply(String profileBeanString) throws ApiException {
        try {

            JSONObject jsonObject = JSON.parseObject(profileBeanString);
            int code = jsonObject.getIntValue("code");

            if (code != 1000000) {
                throw new ApiException();
            }

            // An object or array result comes back as its JSON text, and a missing one as null.
            return jsonObject.getString("result");

        } catch (Exception e) {
            // The ApiException from the code check is caught here too and replaced by a new one
            // with no message.
            throw new ApiException();
        }
    }
}
