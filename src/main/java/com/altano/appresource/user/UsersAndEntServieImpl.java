/*
 * Calls the user and enterprise endpoints and turns their raw JSON into callback results. Each
 * method creates the Retrofit service, hands the request and a parsing function to Rx.req, and
 * subscribes the caller's callback. Each endpoint signals success its own way: status 200, code
 * 1000000, or success true. On success the two switch calls store any returned microServiceToken
 * and copy a new avatar onto the user cached under CacheKey_USER, so later readers of that cache
 * see the switched identity.
 */
package com.altano.appresource.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.SwitchUserAndEntData;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class UsersAndEntServieImpl {


    /**
     * 用户的企业列表
     *
     * @param entId    this ent
     * @param callback 回调
     */
    public static void getUsersAndEnt(String entId, final AyResponseCallback<SwitchUserAndEntData> callback) {
        UsersAndEntService service = RetrofitManager.create(UsersAndEntService.class);
        // A status other than 200 becomes a thrown ApiException, so the stream reports an error
        // rather than a result.
        Rx.req(service.getUsersAndEnt(entId), new Function<String, SwitchUserAndEntData>() {
            @Override
            public SwitchUserAndEntData apply(String response) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response);
                int status = jsonObject.getIntValue("status");
                if (status == 200) {
                    return jsonObject.getObject("result", SwitchUserAndEntData.class);
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(callback);
    }


    public static void switchEnt(String entId, String enterpriseId, final AyResponseCallback<String> callback) {
        UsersAndEntService service = RetrofitManager.create(UsersAndEntService.class);
        Rx.req(service.switchEnt(enterpriseId), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                JSONObject json = JSON.parseObject(s);

                // A failed switch is not an error here: the server's msg text comes back as the
                // result, so the result is "true" only on success.
                if (json.containsKey("code") && json.getIntValue("code") == 1000000) {
                    JSONObject jsonObject = json.getJSONObject("result");
                    if (jsonObject.containsKey("microServiceToken")) {
                        Cache.put("microServiceToken", jsonObject.getString("microServiceToken"));
                    }

                    if (jsonObject.containsKey("userInfo")) {
                        String userData = jsonObject.getString("userInfo");
                        User user = JSON.parseObject(userData, User.class);
                        // Only the avatar is copied from the returned userInfo onto the cached
                        // user, and its other fields are kept; nothing is written if either user
                        // is missing.
                        User currUser = (User) Cache.get("CacheKey_USER");
                        if (user != null && currUser != null) {
                            // 更新头像信息
                            currUser.setAvatar(user.getAvatar());
                            Cache.put("CacheKey_USER", currUser);
                        }

                    }
                    return "true";
                } else {
                    return json.getString("msg");
                }
            }
        }).subscribe(callback);
    }

    // 单点 切换用户
    public static void switchUsers(String entId, String userId, final AyResponseCallback<String> callback) {
        UsersAndEntService service = RetrofitManager.create(UsersAndEntService.class);
        Rx.req(service.switchUsers(entId, userId), new Function<String, String>() {
            @Override
            public String apply(String response) throws Exception {

                JSONObject jsonObject = JSON.parseObject(response);
                // This endpoint uses a boolean success flag and puts its failure text under error,
                // unlike switchEnt's code and msg.
                if (jsonObject.getBooleanValue("success")) {
                    if (jsonObject.containsKey("microServiceToken")) {
                        Cache.put("microServiceToken", jsonObject.getString("microServiceToken"));
                    }

                    // Here the avatar is a plain top-level string, not part of a userInfo object.
                    if (jsonObject.containsKey("avatar")) {
                        User user = (User) Cache.get("CacheKey_USER");
                        user.setAvatar(jsonObject.getString("avatar"));
                        Cache.put("CacheKey_USER", user);
                    }

                    return "true";
                } else {
                    return jsonObject.getString("error");
                }
            }
        }).subscribe(callback);
    }

}
