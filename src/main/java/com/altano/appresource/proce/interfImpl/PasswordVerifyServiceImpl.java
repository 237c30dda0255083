/*
 * Posts JSON requests that check a new password against the enterprise's password rules and that
 * fetch those rules. checkPassword encrypts the new password with RSAEncryptUtils before sending
 * and reports true on the success code. fetchPasswordRules parses the result field into
 * PasswordRules. In both, any other reply throws an ApiException that carries the server's msg for
 * the callback.
 */
package com.altano.appresource.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.PasswordRules;
import com.altano.appresource.proce.interf.PasswordVerifyService;
import com.altano.base.encrypt.RSAEncryptUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PasswordVerifyServiceImpl {

    public static void checkPassword(String targetEnterpriseId, String targetId, String newPassword, AyResponseCallback<Boolean> responseBack) {
        JSONObject params = new JSONObject();
        params.put("targetEnterpriseId", targetEnterpriseId);
        // targetUserId is added only when targetId is non-empty, so an empty id leaves the field
        // out of the body.
        if (!TextUtils.isEmpty(targetId)) {
            params.put("targetUserId", targetId);
        }
        // Only the encrypted form of the password goes into the body.
        params.put("newPwd", RSAEncryptUtils.getEncryptRSAString(AppManager.getAppManager().getGlobalContext(), newPassword));

        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(PasswordVerifyService.class).checkPassword(requestBody), response -> {
            JSONObject result = JSON.parseObject(response);

            int status = result.getIntValue("status");
            int code = result.getIntValue("code");

            // Success needs status 200 and code 1006000; a 200 status with any other code still
            // fails with the server's msg.
            if (status == 200 && code == 1006000) {
                return true;
            } else {
                String msg = result.getString("msg");
                throw new ApiException(msg);
            }
        }).subscribe(responseBack);
    }

    public static void fetchPasswordRules(String targetEnterpriseId, AyResponseCallback<PasswordRules> responseBack) {
        JSONObject params = new JSONObject();
        params.put("targetEnterpriseId", targetEnterpriseId);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(PasswordVerifyService.class).fetchPasswordRules(requestBody), response -> {
            JSONObject result = JSON.parseObject(response);

            int status = result.getIntValue("status");
            String data = result.getString("result");
            // An empty or missing result string counts as failure even when the status is 200.
            if (status == 200 && !TextUtils.isEmpty(data)) {
                return JSON.parseObject(data, PasswordRules.class);
            } else {
                String msg = result.getString("msg");
                throw new ApiException(msg);
            }
        }).subscribe(responseBack);
    }
}
