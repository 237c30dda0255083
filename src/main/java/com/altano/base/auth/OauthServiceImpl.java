/*
 * Static helpers that call the OauthService endpoints through RetrofitManager and turn their
 * string replies into results. getOtherUserInfo picks the space-scoped or plain contact lookup and
 * unwraps the reply into a User, failing with ApiException on a non-success envelope.
 * getUIdByOpenId chains two calls: it resolves an open id to sign-in details, then posts those
 * details to the third-party mobile oauth endpoint. The second reply reaches the caller's callback
 * as JSON on the main thread.
 */
package com.altano.base.auth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.R;
import com.altano.appresource.entity.User;
import com.altano.appresource.http.PwResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OauthServiceImpl {


    public static Observable<User> getOtherUserInfo(String contact) {
        return getOtherUserInfo(null, contact);
    }

    /**
     * A null or empty spaceId selects the unscoped endpoint; otherwise the space id goes into the
     * request path.
     */
    public static Observable<User> getOtherUserInfo(String spaceId, String contact) {
        Observable<String> req = TextUtils.isEmpty(spaceId) ? RetrofitManager.create(OauthService.class).otherUserInfo(contact)
                : RetrofitManager.create(OauthService.class).otherUserInfo(spaceId, contact);
        // Rx.req pairs the request with dealOtherUserInfoResponse as the mapper for the reply
        // string.
        return Rx.req(req, response -> {
            return dealOtherUserInfoResponse(response);
        });
    }

    /**
     * Success needs status 200, code 1000000 and a non-empty result. Anything else, including a
     * null envelope, throws ApiException carrying the server msg if present, else a localized
     * retry text.
     */
    private static User dealOtherUserInfoResponse(String response) throws ApiException {
        PwResponse gsonResponse = JSON.parseObject(response, PwResponse.class);
        String errorMsg = AppResourceUtils.getResourceString(R.string.qy_resource_get_info_error_again);

        if (gsonResponse != null) {
            if (!TextUtils.isEmpty(gsonResponse.msg)) {
                errorMsg = gsonResponse.msg;
            }
            if (gsonResponse.status == 200 && gsonResponse.code == 1000000
                    && !TextUtils.isEmpty(gsonResponse.result)) {
                User user = JSON.parseObject(gsonResponse.result, User.class);
                // The raw result JSON is kept on the user alongside the parsed fields.
                user.result = gsonResponse.result;
                return user;
            }
        }

        throw new ApiException(errorMsg);
    }

    public static void getUIdByOpenId(String type, String openId, AyResponseCallback<JSONObject> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("openid", openId);

        OauthService request = RetrofitManager.create(OauthService.class);
        // Subscription and the first observeOn both use IO schedulers, so the second request is
        // built off the main thread; only the final result moves to the main thread.
        request.getUIdByOpenId(param)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .map(JSON::parseObject)
                .flatMap(json -> {

                    String errorMsg = AppResourceUtils.getResourceString(R.string.qy_resource_auth_login_fail_try_again);
                    // The parsed object is serialized back to text so fastjson can bind it into
                    // the PwResponse envelope.
                    PwResponse pwResponse = JSON.parseObject(json.toJSONString(), PwResponse.class);
                    if (pwResponse != null) {
                        if (!TextUtils.isEmpty(pwResponse.msg)) {
                            errorMsg = pwResponse.msg;
                        }

                        if (pwResponse.status == 200 && pwResponse.code == 1000000) {
                            // A null bind result or a non-success envelope falls through to the
                            // ApiException below, carrying the server message or a login-failed
                            // text.
                            OpenInfoBean openInfoBean = JSON.parseObject(pwResponse.result, OpenInfoBean.class);
                            if (openInfoBean != null) {
                                Map<String, String> maps = new HashMap<>();
                                JSONObject parentObject = new JSONObject();
                                parentObject.put("userId", openInfoBean.getUserId());
                                parentObject.put("sign", openInfoBean.getSign());
                                parentObject.put("authType", openInfoBean.getType());
                                parentObject.put("openid", openInfoBean.getOpenId());
                                parentObject.put("loginMethod", "third_mobile");
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parentObject.toJSONString());
                                // The oauth reply replaces the first reply in the stream, and its
                                // string is parsed to a JSONObject for the callback.
                                return request.requestMobileThirdOauth(body).map(JSON::parseObject);
                            }
                        }
                    }
                    throw new ApiException(errorMsg);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);


    }


}
