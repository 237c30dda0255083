/*
 * Checks a status-200 response and maps its result object onto a HistoryRecordBean. On any failure
 * it throws ApiException with the app's parse-error string.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.HistoryRecordBean;

import io.reactivex.functions.Function;

public class HistoryRecordParser implements Function<String, HistoryRecordBean> {
    @Override
    public HistoryRecordBean apply(String profileBeanString) throws ApiException {
        try {

            AyResponse ayResponse = JSON.parseObject(profileBeanString, AyResponse.class);
            if (ayResponse.status != 200) {
                // The catch below catches this exception too, so a failed status also reports the
                // parse-error text, not msg.
                throw new ApiException(ayResponse.msg);
            }

            JSONObject jsonObject = JSON.parseObject(profileBeanString);
            String result = jsonObject.getString("result");

            // Fields of result are matched to HistoryRecordBean properties by name.
            HistoryRecordBean historySearchBean = JSON.parseObject(result, HistoryRecordBean.class);

            return historySearchBean;

        } catch (Exception e) {
            // The message is looked up from string resources through
            // CoreFlowStringResourceIds.parseError.
            throw  new ApiException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.parseError));
        }
    }
}
