/*
 * Binds the body to AyResponse and requires status 200; code is not checked. It returns title,
 * createdBy and createdAt from result as a three-element array in that order. A missing key leaves
 * null in its slot.
 */
package com.galveza.messagecenter.mapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class ResponseInfoMapper implements Function<String, String[]> {

    @Override
    public String[] apply(String s) throws ApiException {
        AyResponse response = JSON.parseObject(s, AyResponse.class);

        if (200 != response.status) {
            throw new ApiException();
        }

        // The cast needs result to be a JSONObject. Any other type throws ClassCastException, and
        // a null result fails at the next getString.
        JSONObject json = (JSONObject) response.result;
        String title = json.getString("title");
        String createdBy = json.getString("createdBy");
        String createdAt = json.getString("createdAt");

        return new String[]{title, createdBy, createdAt};
    }
}
