/*
 * Wraps the app-center HTTP calls. Each static method builds a request through a Retrofit proxy of
 * AppCenterService and hands it to Rx.req with a lambda that turns the raw JSON response string
 * into a typed value. loadAppConfig returns the resulting Observable, while the other methods
 * subscribe the caller's callback at once. Responses are read as an envelope with "status" and
 * "result" keys. An empty or "{}" result, or a non-200 status in searchApps, makes the lambda
 * throw ApiException instead of producing a value. The enterprise id comes from the caller or from
 * Cache under "CacheKey_USER_ENT_ID".
 */
package com.galveza.appcenter.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.R;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.models.AppCenterMenuEntity;
import com.galveza.appcenter.proce.interf.AppCenterService;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppCenterApi {

    /**
     * The mapped value is the "result" field as a raw JSON string, left for the caller to parse.
     */
    public static Observable<String> loadAppConfig(){
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");
        return Rx.req(RetrofitManager.create(AppCenterService.class).getAllAppConfig(id), response -> {
            String appConfig = JSON.parseObject(response).getString("result");
            // A missing result and an empty object "{}" are both rejected, with code 100 and a
            // localized message.
            if (TextUtils.isEmpty(appConfig) || appConfig.equals("{}")) {
                throw new ApiException(100, AppResourceUtils.getResourceString(R.string.qy_resource_api_app_config_error));
            }
            return appConfig;
        });
    }
    /**
     * 获取菜单列表
     */
    public static void loadAppCenterMenus(String mEntId, AyResponseCallback<List<AppCenterMenuEntity>> subscriber){


        Rx.req(RetrofitManager.create(AppCenterService.class).getAppCenterList(mEntId),
                        response -> {

                            String result = JSON.parseObject(response).getString("result");
                            if (TextUtils.isEmpty(result) || result.equals("{}")) {
                                throw new ApiException();
                            }
                            return JSON.parseArray(result, AppCenterMenuEntity.class);
                        })
                .subscribe(subscriber);
    }

    /**
     * 搜索应用
     */
    public static void searchApps(String mEntId, String search, AyResponseCallback<List<AppCenterAppItemEntity>> subscriber){
        Rx.req(RetrofitManager.create(AppCenterService.class).getSearchApp(mEntId, search),
                        response -> {
                            // The list is built only when status is 200; any other status throws
                            // ApiException, whatever result holds.
                            int status = JSON.parseObject(response).getIntValue("status");
                            String result = JSON.parseObject(response).getString("result");
                            if (status != 200) {
                                throw new ApiException();
                            }
                            return JSON.parseArray(result, AppCenterAppItemEntity.class);
                        })
                .subscribe(subscriber);
    }

    /**
     * 应用收藏
     */
    public static void setAppCollection(String entId,String appId, String appType, int type, AyResponseCallback<Boolean> subscriber){
        // A null or empty entId falls back to the cached enterprise id, so callers may pass "" to
        // mean the current one.
        String id = TextUtils.isEmpty(entId) ? (String) Cache.get("CacheKey_USER_ENT_ID") : entId;

        JSONObject postBody = new JSONObject();
        postBody.put("appId",appId);
        postBody.put("appType", appType);
        postBody.put("client", "app");
        postBody.put("type", type);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody.toJSONString());
        Rx.req(RetrofitManager.create(AppCenterService.class).getAppCollection(id,body),response->{
           int status = JSON.parseObject(response).getIntValue("status");
           // Unlike the other calls, a non-200 status does not throw. For example, status 500 maps
           // to false, while status 200 with result true maps to true.
           if (status==200){
               return JSON.parseObject(response).getBoolean("result");
           }
           return false;

        }).subscribe(subscriber);
    }
}
