/*
 * Static helpers that build message-center requests through RetrofitManager and MessageApi and
 * send them with Rx.req. An inline Function turns each response envelope into a value, and the
 * value or an ApiException goes to the supplied AyResponseCallback. Only getUserInfo reads shared
 * state, the entId from Cache; every other method takes its entId and ids as arguments. Each
 * method subscribes at once, so calling it starts the request.
 */
package com.galveza.messagecenter.mapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.api.MessageApi;

import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageRequests {

    /**
     * Looks up a chat user by IM id, sending key as imuserId. Here Rx.req takes the mapping
     * function as a second argument instead of through map.
     */
    public static void getUserInfo(String key, AyResponseCallback<AyUserInfo> callback) {
        // entId comes from the cache under a fixed key. If nothing is cached it is null, and
        // Retrofit rejects a null @Path value.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        Rx.req(RetrofitManager.create(MessageApi.class).getChatUserInfoByImId(entId, key),
                new Function<String, AyUserInfo>() {
                    @Override
                    public AyUserInfo apply(String s) throws ApiException {
                        JSONObject jsonObject = JSON.parseObject(s);
                        int status = jsonObject.getIntValue("status");
                        // This endpoint signals success with status 1200 rather than the 200/200
                        // pair used elsewhere, and code is not read. On success the whole envelope
                        // is bound to AyUserInfo.
                        if (status == 1200) {
                            return jsonObject.toJavaObject(AyUserInfo.class);
                        }
                        throw new ApiException(jsonObject.getString("msg"));
                    }
                }).subscribe(callback);
    }


    /**
     * Fetches one page of a message list. A tabStatus of -1 means no status filter; any other
     * value is sent as a string. Example: tabStatus 2 with tabType "x" gives a conditions object
     * holding status "2" and tabType "x", while limit 20 and start 0 are sent as "20" and "0".
     */
    public static void queryMessageTabs(String myEntResId, String systemId, int limit, int start,
                                        String tabType, int tabStatus, AyResponseCallback<JSONObject> callback) {
        JSONObject params = new JSONObject();
        if (tabStatus != -1) {
            params.put("status", tabStatus + "");
        }
        params.put("tabType", tabType);
        Rx.req(RetrofitManager.create(MessageApi.class).getMessageLists(myEntResId, systemId, limit + "", start + "", params.toJSONString()))
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws ApiException {
                        JSONObject object = JSON.parseObject(s);
                        int status = object.getIntValue("status");
                        int code = object.getIntValue("code");
                        // The result is returned as a JSONObject, or null if the field is missing.
                        if (status == 200 && code == 200) {
                            return object.getJSONObject("result");
                        }
                        throw new ApiException(object.getString("msg"));
                    }
                }).subscribe(callback);
    }


    /**
     * options is sent as condition[0]. Unlike the other helpers, this one puts code into the
     * failure exception as well as msg.
     */
    public static void fetchSystemInfo(String entId, String systemId, String options, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(MessageApi.class).getSystemInfo(entId, systemId, options))
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws ApiException {
                        JSONObject object = JSON.parseObject(s);
                        int status = object.getIntValue("status");
                        int code = object.getIntValue("code");
                        if (status == 200 && code == 200) {
                            return object.getString("result");
                        }
                        throw new ApiException(code, object.getString("msg"));
                    }
                }).subscribe(callback);
    }

    /**
     * 设置某些类型消息的屏蔽提醒
     *
     * @param blackTypes:
     *            更新屏蔽某些类型的通知提醒
     */
    public static void updateBlackNoticeTypes(String entId, String appId, String instanceId, List<String> blackTypes, AyResponseCallback<String> callback) {
        // Note the key mapping: appId goes out as sysId and instanceId as appId. The blackTypes
        // list is serialised as a JSON array.
        JSONObject params = new JSONObject();
        params.put("sysId", appId);
        params.put("appId", instanceId);
        params.put("blackNoticeType", blackTypes);
        // The request body is the params object as UTF-8 JSON text, matching the JSON headers on
        // updateAppNoticeType.
        RequestBody body= RequestBody.create(MediaType.get("application/json; charset=utf-8"), params.toJSONString());
        Rx.req(RetrofitManager.create(MessageApi.class).updateAppNoticeType(entId, body)).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject object = JSON.parseObject(s);
                int status = object.getIntValue("status");
                int code = object.getIntValue("code");
                if (status == 200 && code == 200) {
                    return object.getString("result");
                } else {
                    throw new ApiException(object.getString("msg"));
                }
            }
        }).subscribe(callback);
    }

    /**
     * Subscribes with action "add" when isAdded is true and unsubscribes with "delete" otherwise.
     * Empty ids become null, so Retrofit leaves those form fields out.
     */
    public static void subscribeSystem(final String sysId, final String appId, final boolean isAdded, String entId, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(MessageApi.class).subscribeSystem(TextUtils.isEmpty(sysId) ? null : sysId,
                TextUtils.isEmpty(appId) ? null : appId,
                isAdded ? "add" : "delete",
                entId)).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                JSONObject object = JSON.parseObject(s);
                int status = object.getIntValue("status");
                int code = object.getIntValue("code");
                // On success, returns a localized message chosen by isAdded instead of the
                // server's result.
                if (status == 200 && code == 200) {
                    return AppResourceUtils.getResourceString(
                            isAdded ? R.string.qy_messagecenter_subscription_success : R.string.qy_messagecenter_unsubscribe_success);
                }
                // These two codes reach the callback as a successful value carrying the server's
                // msg, not as an error.
                if (code == 6120026 || code == 6120027) {
                    return object.getString("msg");
                }
                throw new ApiException(object.getString("msg"));
            }
        }).subscribe(callback);
    }
}
