/*
 * Fetches the third-party app assets as a raw string in the background and hands it to the
 * callback. When a user enterprise id is cached, the request uses an enterprise-scoped URL. The
 * identity mapper passes the response through unchanged.
 */
package app.remote.config;

import android.text.TextUtils;

import com.altano.appresource.config.BaseInfo;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;

import io.reactivex.Observable;

public class AppAssetsLoader {

    public static void loadAppAssets(AyResponseCallback<String> callback) {
        String userEntId = (String) Cache.get("CacheKey_USER_ENT_ID");

        String url;
        // With a cached id of "e1", the URL becomes BaseInfo.URL +
        // "/space-e1/napi/m/thirdParty/appAssets".
        if (!TextUtils.isEmpty(userEntId)) {
            url = BaseInfo.URL + "/space-" + userEntId + "/napi/m/thirdParty/appAssets";
        } else {
            url = BaseInfo.URL + "/napi/m/thirdParty/appAssets";
        }

        RequestParams params = new RequestParams();

        Observable<String> req = RxHttpManager.get(url, params);

        Rx.reqInBack(req).map(IdentityStringMapper.instance)
                .subscribe(callback);
    }

    public static String passThrough(String value) throws Exception {
        return value;
    }
}
