/*
 * Sends chat-related requests through ImService: sharing app cards and file details into chats,
 * fetching the file-preview type list, loading user info and posting votes. Most mappers parse the
 * body as a JSONObject and need both "status" and "code" to be 200, raising an ApiException with
 * the server's msg otherwise, before returning the "result" field. The preview type list is kept
 * in a static field after the first successful load, so later calls that pass a callback are
 * answered without a request.
 */
package com.altano.appresource.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.AppUrlCard;
import com.altano.appresource.entity.PostVoteBean;
import com.altano.appresource.entity.RequestFileBean;
import com.altano.appresource.proce.interf.ImService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyUserInfo;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResourceServiceImpl {


    /**
     * Builds a body of receivers, an optional msg and a nested urlParams object taken from the
     * card, then maps the response to the boolean "result".
     */
    public static void appCard2Chat(String entId,JSONObject receivers, AppUrlCard urlCard, String message, AyResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receivers", receivers);
        // msg is left out of the body entirely when it is null or empty.
        if (!TextUtils.isEmpty(message)) {
            jsonObject.put("msg", message);
        }
        JSONObject urlParams = new JSONObject();
        urlParams.put("appType", urlCard.getAppType());
        urlParams.put("appId", urlCard.getAppId());
        urlParams.put("formId", urlCard.getFormId());
        urlParams.put("nodeKey", urlCard.getNode());
        urlParams.put("label", urlCard.getLabel());
        urlParams.put("dataEntId", urlCard.getDataEntId());
        jsonObject.put("urlParams", urlParams);
        // The entId argument is replaced by the card's dataEntId before the request is built, so
        // the request always goes out under the card's enterprise.
        entId = urlCard.getDataEntId();
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toJSONString());
        Rx.req(RetrofitManager.create(ImService.class).appCard2Chat(entId,body), new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                int status = json.getIntValue("status");
                int code = json.getIntValue("code");
                // Both values must equal 200. A missing field reads as 0 and therefore fails.
                if (status != 200 || code != 200) {
                    throw new ApiException(json.getString("msg"));
                }
                // getBoolean returns null when "result" is absent, and that null is what the
                // stream receives.
                return json.getBoolean("result");
            }
        }).subscribe(callback);
    }


    /**
     * Serializes the whole bean with fastjson as the JSON body.
     */
    public static void detailFile2Chat(String entId,RequestFileBean bean, AyResponseCallback<Boolean> callback) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                JSON.toJSONString(bean));
        Rx.req(RetrofitManager.create(ImService.class).detailFile2Chat(entId,body), new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                int status = json.getIntValue("status");
                int code = json.getIntValue("code");
                if (status != 200 || code != 200) {
                    throw new ApiException(json.getString("msg"));
                }
                return json.getBoolean("result");
            }
        }).subscribe(callback);
    }

    /**
     * Process-wide cache of the preview type list. An empty value means it has not been loaded
     * yet.
     */
    private static String preViewSupportType = "";

    public static void getFilePreview(AyResponseCallback<String> callback) {
        // The cache short-circuits only when a callback is given. A null callback always triggers
        // a request.
        if (callback != null && !TextUtils.isEmpty(preViewSupportType)) {
            callback.onSuccess(preViewSupportType);
            return;
        }
        Rx.req(RetrofitManager.create(ImService.class).getFilePreviewTypes(),s -> {
            JSONObject json = JSON.parseObject(s);
            int status = json.getIntValue("status");
            int code = json.getIntValue("code");

            if (status != 200 || code != 200) {
                throw new ApiException(json.getString("msg"));
            } else {
                String result = json.getString("result");
                // The raw value is cached even when it is null. Because TextUtils.isEmpty(null) is
                // true, a null result leaves the cache counting as not loaded.
                preViewSupportType = result;
                return preViewSupportType == null ? "" : preViewSupportType;
            }
        }).subscribe(callback);
    }


    /**
     * Maps the raw body straight to AyUserInfo with no status check and without going through
     * Rx.req.
     */
    public static Observable<AyUserInfo> getImUserinfo(String userId) {
        return RetrofitManager.create(ImService.class)
                .getImUserinfo(userId)
                .map(new Function<String, AyUserInfo>() {
                    @Override
                    public AyUserInfo apply(String s) throws Exception {
                        return JSON.parseObject(s, AyUserInfo.class);
                    }
                });
    }

    public static void getImUserinfo(String userId, AyResponseCallback<AyUserInfo> callback) {
        // Wraps the observable overload in Rx.req and subscribes the callback.
        Rx.req(getImUserinfo(userId)).subscribe(callback);
    }


    /**
     * msgId goes into the request path alongside the serialized vote bean.
     */
    public static void postVote(String msgId,PostVoteBean bean, AyResponseCallback<Boolean> callback) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                JSON.toJSONString(bean));
        Rx.req(RetrofitManager.create(ImService.class).postVote(msgId,body), new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                int status = json.getIntValue("status");
                int code = json.getIntValue("code");
                if (status != 200 || code != 200) {
                    throw new ApiException(json.getString("msg"));
                }
                return json.getBoolean("result");
            }
        }).subscribe(callback);
    }
}
