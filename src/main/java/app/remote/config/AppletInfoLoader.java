/*
 * Fetches an applet's mobile app configuration and parses its "result" into an AppletInfo for the
 * callback. A blank enterprise id falls back to the cached user enterprise id. A null applet id or
 * app service becomes an empty path segment.
 */
package app.remote.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.AppletInfo;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class AppletInfoLoader {
    public static void loadAppletInfo(String enterpriseId, String appletId, String appService, AyResponseCallback<AppletInfo> callback) {

        String entId = TextUtils.isEmpty(enterpriseId) ? (String) Cache.get("CacheKey_USER_ENT_ID") : enterpriseId;
        AppInfoApi api = RetrofitManager.create(AppInfoApi.class);

        String module = appletId == null ? "" : appletId;
        String appService2 = appService == null ? "" : appService;

        Rx.req(api.getAppInfo(entId, module, appService2), result -> {
            JSONObject jsonObject = JSON.parseObject(result);

            // A body that fastjson parses to null throws ApiException, and so does a non-200
            // status, carrying the server msg only when it is non-empty.
            if (jsonObject == null) {
                throw new ApiException();
            }

            int status = jsonObject.getInteger("status");
            String msg = jsonObject.getString("msg");

            if (status != 200) {
                if (TextUtils.isEmpty(msg)) {
                    throw new ApiException();
                } else {
                    throw new ApiException(msg);
                }
            }

            String items = jsonObject.getString("result");

            // An empty or "[]" result returns null instead of an AppletInfo.
            if (TextUtils.isEmpty(items) || items.equals("[]")) {
                return null;
            }

            return JSON.parseObject(items, AppletInfo.class);
        }).subscribe(callback);
    }
}
