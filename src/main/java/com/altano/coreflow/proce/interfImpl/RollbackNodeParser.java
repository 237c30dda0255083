/*
 * Produces the list of RollbackNode entries read from result.data of a status-200 response. A
 * failure throws ApiException with the server's msg, or with the localized
 * rollbackNodeErrorMessage when there is none.
 */
package com.altano.coreflow.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.RollbackNode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class RollbackNodeParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);

        int status = json.getIntValue("status");
        if (status == 200) {
            JSONObject result = json.getJSONObject("result");
            List list = JSON.parseArray(result.getString("data"), RollbackNode.class);
            // A null from parseArray, as when data is missing, becomes an empty list.
            if (list == null) {
                list = new ArrayList();
            }
            return list;
        } else {
            String msg = "";
            if (json.containsKey("msg")) {
                msg = json.getString("msg");
            }
            // An absent key, a null msg and an empty msg all fall back to the localized text.
            if (TextUtils.isEmpty(msg)) {
                msg = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.rollbackNodeErrorMessage);
            }
            throw new ApiException(msg);
        }
    }
}
