/*
 * Reports a verification outcome without throwing: code 6141000 gives {true}, and any other code
 * gives {false, message}.
 */
package com.altano.coreflow.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.CoreFlowStringResourceIds;

import io.reactivex.functions.Function;

public class VerifyCodeParser implements Function {

    @Override
    public Object apply(Object t) {
        JSONObject json = JSON.parseObject((String) t);
        Object[] results = null;
        // code is compared as text, so both a numeric 6141000 and the string "6141000" match.
        if ("6141000".equals(json.getString("code"))) {
            results = new Object[]{true};
        } else {
            String msg = "";
            if (json.containsKey("msg")) {
                msg = json.getString("msg");
            }
            // Falls back to the localized verifyFailedMessage when msg is absent, null or empty.
            if (TextUtils.isEmpty(msg)) {
                msg = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.verifyFailedMessage);
            }
            results = new Object[]{false, msg};
        }
        return results;
    }
}
