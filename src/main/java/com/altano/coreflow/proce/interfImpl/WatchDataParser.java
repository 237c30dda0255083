/*
 * Parses a watch status response into a two-element String array: [0] the data field of result and
 * [1] "true" or "false" for whether the item is watched. Status 500 and other non-200 statuses
 * throw ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.util.JsonUtil;

import io.reactivex.functions.Function;

public class WatchDataParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        AyResponse ayResponse = JSON.parseObject((String) t, AyResponse.class);
        int status = ayResponse.status;
        String watched;
        if (status == 200) {
            String watch = ((JSONObject) ayResponse.result).getString("watch");
            // A watch value that is missing, empty or an empty JSON array counts as not watched;
            // e.g. "[]" gives "false" and "[3]" gives "true".
            if (TextUtils.isEmpty(watch) || "[]".equals(watch)) {
                watched = "false";
            } else {
                watched = "true";
            }
        } else if (status == 500) {
            Object resultValue = JsonUtil.toObject(ayResponse.result);
            // When JsonUtil.toObject gives null for the result, the failure is reported as lack of
            // access with code 1007 and noAccessMessage; a 500 that carries a result throws
            // without detail.
            if (resultValue == null){
                throw new ApiException(1007, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.noAccessMessage));
            }else {
                throw new ApiException();
            }
        } else {
            throw new ApiException();
        }
        // Only the status-200 branch reaches this line, so result has already been read as a JSON
        // object.
        return new String[]{((JSONObject)ayResponse.result).getString("data"), watched};
    }
}
