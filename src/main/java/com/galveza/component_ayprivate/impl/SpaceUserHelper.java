/*
 * Wraps the SpaceUserApi calls used by the account screens: it builds request bodies, sends each
 * call through Rx.req and subscribes the caller's callback. Calls that need only the raw reply
 * pass it through untouched. The trust, profile and disable calls first map the reply to a
 * Boolean, an Object pair or an empty string, or throw ApiException with a message. Every JSON
 * body is sent as UTF-8 application/json.
 */
package com.galveza.component_ayprivate.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.http.PwResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.encrypt.RSAEncryptUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.StringResourceIds;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SpaceUserHelper {

    public static void updatePassword(String entId,
                                      String oldPwd,
                                      String newPwd,
                                      AyResponseCallback<String> callback){
        JSONObject params = new JSONObject();
        // The old and new passwords are RSA-encrypted with the application-wide context, and only
        // the encrypted strings go into the body as oldPassword and password.
        String oldPassword = RSAEncryptUtils.getEncryptRSAString(AppManager.getAppManager().getGlobalContext(), oldPwd);
        String password = RSAEncryptUtils.getEncryptRSAString(AppManager.getAppManager().getGlobalContext(), newPwd);
        params.put("oldPassword", oldPassword);
        params.put("password", password);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(SpaceUserApi.class).updatePassword(entId, body)).subscribe(callback);
    }

    /**
     * params is serialized as-is, so the caller decides the field names.
     */
    public static void updateEmail(String entId, JSONObject params, AyResponseCallback<String> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(SpaceUserApi.class).updateEmail(entId, body)).subscribe(callback);
    }

    public static void updateVerifyTwo(String entId, JSONObject params, AyResponseCallback<String> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(SpaceUserApi.class).updateVerifyTwo(entId, body)).subscribe(callback);
    }

    public static void bindPhone(String entId, JSONObject params, AyResponseCallback<String> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(SpaceUserApi.class).bindPhone(entId, body)).subscribe(callback);
    }

    /**
     * params is sent as query parameters, with no entId.
     */
    public static void checkEmailUnique(HashMap<String, String> params, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(SpaceUserApi.class).checkEmailUnique(params)).subscribe(callback);
    }


    public static void updateAuthInfo(String entId, JSONObject params, AyResponseCallback<String> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(SpaceUserApi.class).updateAuthInfo(entId, body),
                s -> {
                    PwResponse response = JSON.parseObject(s, PwResponse.class);
                    String errorMsg = AppResourceUtils.getResourceString(StringResourceIds.updateInfoFailed);
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.msg)) {
                            errorMsg = response.msg;
                        }
                        if (response.status == 200 && response.code == 1000000) {
                            return "";
                        }
                    }
                    throw new ApiException(errorMsg);
                }).subscribe(callback);
    }

    public static void enableTrust(String entId, String userId, String truster, AyResponseCallback<String> callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        // truster is wrapped as a one-element JSON array string, so truster u1 is sent as ["u1"].
        map.put("truster", "[\"" + truster + "\"]");
        Rx.req(RetrofitManager.create(SpaceUserApi.class).enableTrust(entId, map)).subscribe(callback);
    }

    public static void closeTrust(String entId, AyResponseCallback<Boolean> callback){
        // A false success flag, a missing flag or any parse failure maps to false, so the callback
        // gets a Boolean rather than an error for a malformed reply.
        Rx.req(RetrofitManager.create(SpaceUserApi.class).closeTrust(entId), s -> {
            try {
                return JSON.parseObject(s).getBooleanValue("success");
            } catch (Exception e) {
                return false;
            }
        }).subscribe(callback);
    }

    public static void openTrust(String entId, AyResponseCallback<Boolean> callback) {
        // Same mapping as closeTrust: only a readable success value of true gives true.
        Rx.req(RetrofitManager.create(SpaceUserApi.class).openTrust(entId), s -> {
            try {
                return JSON.parseObject(s).getBooleanValue("success");
            } catch (Exception e) {
                return false;
            }
        }).subscribe(callback);
    }


    public static void getTrustStatus(String entId, AyResponseCallback<Object[]> callback){
        Rx.req(RetrofitManager.create(SpaceUserApi.class).getTrustStatus(entId), s -> {
            // Index 0 holds the success flag as a Boolean. Index 1 holds the ORGUser list parsed
            // from users only when success is true, and otherwise stays null. A parse failure here
            // is not caught, so it throws out of the mapper.
            Object[] result = new Object[2];
            JSONObject object = JSON.parseObject(s);
            result[0] = object.getBooleanValue("success");
            if ((boolean) result[0]) {
                String users = object.getString("users");
                result[1] = JSON.parseArray(users, ORGUser.class);
            }
            return result;
        }).subscribe(callback);
    }

    public static void disableOrgUser(String entId, String userId, AyResponseCallback<Boolean> callback) {
        // The body is a one-element JSON array holding an object with userId and empty roleId,
        // targetOrgId and assigned.
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("roleId", "");
        object.put("targetOrgId", "");
        object.put("assigned", "");
        JSONArray array = new JSONArray();
        array.add(object);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), array.toJSONString());
        // Same success rule as updateAuthInfo, but success yields true and the fallback error text
        // is a fixed string rather than a resource.
        Rx.req(RetrofitManager.create(SpaceUserApi.class).disableOrgUser(entId, body), s -> {
            PwResponse response = JSON.parseObject(s, PwResponse.class);
            String errorMsg = "账号注销失败，请稍后重试";
            if (response != null) {
                if (!TextUtils.isEmpty(response.msg)) {
                    errorMsg = response.msg;
                }
                if (response.status == 200 && response.code == 1000000) {
                    return true;
                }
            }
            throw new ApiException(errorMsg);
        }).subscribe(callback);

    }

    /**
     * url may be absolute or relative to the base URL, and params become query parameters.
     */
    public static void getByUrl(String url, HashMap<String, String> params, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(SpaceUserApi.class).getByUrl(url, params)).subscribe(callback);
    }

    /**
     * params become query parameters on the email-bind code endpoint under the given space.
     */
    public static void sendEmailBindCode(String entId, HashMap<String, String> params, AyResponseCallback<String> callback){
        Rx.req(RetrofitManager.create(SpaceUserApi.class).sendEmailBindCode(entId, params)).subscribe(callback);
    }


}
