/*
 * Checks a status-200 response and maps its result object onto a HistorySearchBean. Any failure
 * becomes ApiException.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.HistorySearchBean;

import io.reactivex.functions.Function;

public class HistorySearchParser implements Function<String, HistorySearchBean> {
    @Override
    public HistorySearchBean apply(String profileBeanString) throws ApiException {
        try {

            AyResponse ayResponse = JSON.parseObject(profileBeanString, AyResponse.class);
            if (ayResponse.status != 200) {
                throw new ApiException();
            }

            // A second parse as a plain JSONObject gives result back as text for the typed
            // mapping.
            JSONObject jsonObject = JSON.parseObject(profileBeanString);
            String result = jsonObject.getString("result");

            // A missing result gives null.
            HistorySearchBean historySearchBean = JSON.parseObject(result, HistorySearchBean.class);

            return historySearchBean;

        } catch (Exception e) {
            // Status and parse failures alike become a message-less ApiException.
            throw new ApiException();
        }
    }
}
