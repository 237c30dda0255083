/*
 * Reads the boolean switch flag from the result object of a status-200 response.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class HistorySwitchParser implements Function<String, Boolean> {


    @Override
    public Boolean apply(String profileBeanString) throws ApiException {
        try {

            AyResponse ayResponse = JSON.parseObject(profileBeanString, AyResponse.class);
            if (ayResponse.status != 200) {
                throw new ApiException();
            }

            JSONObject jsonObject = JSON.parseObject(profileBeanString);
            // getBoolean returns null when switch is missing. A missing result throws, and the
            // catch turns that into ApiException.
            return jsonObject.getJSONObject("result").getBoolean("switch");

        } catch (Exception e) {
            throw new ApiException();
        }
    }
}
