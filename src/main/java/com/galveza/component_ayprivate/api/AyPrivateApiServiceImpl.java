/*
 * Offers other components two user lookups: the signed-in user's own record through the login API,
 * and another member's record through the contact API. Each request and toUser are handed to
 * Rx.req. toUser rejects a status other than 200 by throwing ApiException with the server's "msg",
 * and otherwise builds a User from "result". That User also keeps the raw "result" text, so
 * callers can read fields the User type does not map.
 */
package com.galveza.component_ayprivate.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.proce.interf.LoginService;
import com.galveza.export.ayprivate.AyPrivateRouterTable;
import com.galveza.export.ayprivate.IAyPrivateApiService;

import io.reactivex.Observable;

/**
 * The personal centre's service for other parts: the user's own record, and a member's contact card
 * (name, birthday, jobs); each as a {@link User} whose result keeps the whole answer.
 */
@Route(path = AyPrivateRouterTable.PATH_SERVICE_PRIVATE_API)
public class AyPrivateApiServiceImpl implements IAyPrivateApiService {

    /** The signed-in user's own record (ids, enterprise, phone, e-mail), as the login reads it. */
    @Override
    public Observable<Object> getUserInfo() {
        // The request comes from a Retrofit service created on each call; no instance is held
        // between calls.
        return Rx.req(RetrofitManager.create(LoginService.class).userInfo(), AyPrivateApiServiceImpl::toUser);
    }

    /** The callers pass the enterprise first, then the member. */
    @Override
    public Observable<Object> getOtherUserInfo(String entId, String userId) {
        // The arguments are passed in the same order, enterprise then member, as the contact API
        // method takes them.
        return Rx.req(RetrofitManager.create(ContactInfoApi.class).otherUserInfo(entId, userId), AyPrivateApiServiceImpl::toUser);
    }

    /**
     * Returns Object rather than User to match the Observable<Object> the interface declares.
     */
    private static Object toUser(String s) throws ApiException {
        JSONObject answer = JSON.parseObject(s);
        // Only the status 200 counts as success here. Unlike the bind screens, the "code" field is
        // not checked.
        if (answer.getIntValue("status") != 200) {
            throw new ApiException(answer.getString("msg"));
        }
        User user = JSON.parseObject(answer.getString("result"), User.class);
        // The raw text is stored alongside the parsed fields, so values without a User property
        // are still available.
        user.setResult(answer.getString("result"));
        return user;
    }

    /**
     * Left empty, so this service has no setup to run before its calls.
     */
    @Override
    public void init(Context context) {
    }
}
