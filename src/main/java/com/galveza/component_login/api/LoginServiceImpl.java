/*
 * ARouter service that exposes login-module operations to other modules. Theme navigation, the
 * third-party lookup and binding are handed to LoginUtils and LoginServieImpl. Unbind and bind
 * status call the Api interface directly and turn the raw JSON into the response's result string.
 * Both parsers accept a reply only when it parses, status is 200, code is 1000000 and result is
 * non-empty. Anything else becomes an ApiException carrying the server msg or a fallback string.
 */
package com.galveza.component_login.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.http.PwResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.OauthUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.login.api.ILoginService;
import com.galveza.component.login.api.model.OauthUidByOpenId;
import com.galveza.component_login.R;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/api/loginService")
public class LoginServiceImpl implements ILoginService {

    @Override
    public void init(Context context) {}

    @Override
    public void jumpToTheme(Context context) {
        jumpToTheme(context,null);
    }

    @Override
    public void jumpToTheme(Context context, Bundle head) {
        // The context must be a BaseActivity; any other Context fails the cast with
        // ClassCastException.
        LoginUtils.jumpToTheme((BaseActivity) context,head);
    }

    @Override
    public Observable<OauthUidByOpenId> getUIDByOpenId(String type, String accessToken,
                                                     String openId) {
        return LoginServieImpl.oauthThird(type,accessToken,openId);
    }

    @Override
    public Observable<String> oathBind(String type, String openId,
                                     String code, String psw) {

        return LoginServieImpl.oauthThirdBind(type,openId,code,psw);
    }

    @Override
    public Observable<String> oathUnBind(String type, String psw) {
        Map<String, String> map = new HashMap<>();
        // The caller's type is converted by OauthUtil.getOauthType before it is sent; the password
        // goes as its own form field.
        map.put("type", OauthUtil.getOauthType(type));
        map.put("password",psw);
        return Rx.req(RetrofitManager.create(Api.class).oauthUnBind(map), rawInfo -> {
            PwResponse response = JSON.parseObject(rawInfo, PwResponse.class);
            String result = AppResourceUtils.getResourceString(R.string.qy_login_unbind_failed_try_later);
            // Example: status 200, code 1000000, an empty result and msg "x" throw
            // ApiException("x"). With no msg, the unbind-failed text is thrown instead.
            if (response != null) {
                if (!TextUtils.isEmpty(response.msg)) {
                    result = response.msg;
                }
                if (response.status == 200) {
                    if (response.code == 1000000) {
                        if (!TextUtils.isEmpty(response.result)) {
                            return response.result;
                        }
                    }
                }
            }
            throw new ApiException(result);
        });
    }

    @Override
    public Observable<String> oauthStatus() {
        return Rx.req(RetrofitManager.create(Api.class).getOauthStatus(), rawInfo -> {
            PwResponse response = JSON.parseObject(rawInfo, PwResponse.class);
            // Same acceptance rule as oathUnBind, with the generic server-error text as the
            // fallback.
            String result = AppResourceUtils.getResourceString(R.string.qy_resource_server_error);
            if (response != null) {
                if (!TextUtils.isEmpty(response.msg)) {
                    result = response.msg;
                }
                if (response.status == 200) {
                    if (response.code == 1000000) {
                        if (!TextUtils.isEmpty(response.result)) {
                            return response.result;
                        }
                    }
                }
            }
            throw new ApiException(result);
        });
    }

}
