package com.galveza.component_ayprivate.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.export.ayprivate.AyPrivateRouterTable;
import com.galveza.export.ayprivate.IAyPrivateApiService;

import io.reactivex.Observable;

/**
 * The personal centre's service for other parts: a member's contact card (name, birthday, jobs) as a
 * {@link User} whose result keeps the whole answer.
 */
@Route(path = AyPrivateRouterTable.PATH_SERVICE_PRIVATE_API)
public class AyPrivateApiServiceImpl implements IAyPrivateApiService {

    @Override
    public Observable<Object> getUserInfo() {
        User me = (User) Cache.get("CacheKey_USER");
        return getOtherUserInfo((String) Cache.get("CacheKey_USER_ENT_ID"), me.getUserid());
    }

    /** The callers pass the enterprise first, then the member. */
    @Override
    public Observable<Object> getOtherUserInfo(String entId, String userId) {
        return Rx.req(RetrofitManager.create(ContactInfoApi.class).otherUserInfo(entId, userId), s -> {
            JSONObject answer = JSON.parseObject(s);
            if (answer.getIntValue("status") != 200) {
                throw new ApiException(answer.getString("msg"));
            }
            User user = JSON.parseObject(answer.getString("result"), User.class);
            user.setResult(answer.getString("result"));
            return user;
        });
    }

    @Override
    public void init(Context context) {
    }
}
