/*
 * Groups portal configuration requests: a forced password change check, startup and login images,
 * home navigation tabs and the upload size limit. The first three parse a fastjson envelope whose
 * "status" must be 200; otherwise they throw ApiException inside the mapping function, which
 * becomes an error for the subscriber. The "result" part is then converted and delivered to the
 * given AyResponseCallback. The startup config and the upload limit also write their values to
 * Cache, and the limit updates a shared constant.
 */
package app.remote.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.HomeTabData;
import com.altano.base.cache.Cache;
import com.altano.base.config.ConfigConstants;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class AppConfigService {

    /**
     * Posts both ids as a JSON body. The result is true only when result.checkResult equals 2 and
     * false for any other value. A non-200 status throws ApiException carrying the server's msg.
     */
    public static void checkForceModifyPwd(String targetEnterpriseId, String targetUserId, AyResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("targetEnterpriseId", targetEnterpriseId);
        jsonObject.put("targetUserId", targetUserId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        PortalApi api = RetrofitManager.create(PortalApi.class);

        Observable<String> req = api.checkPwdForceModify(body);

        Rx.req(req, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int status = jsonObject.getInteger("status");
                if (status != 200) {
                    String msg = jsonObject.getString("msg");
                    throw new ApiException(msg);
                }
                Integer checkResult = jsonObject.getJSONObject("result").getInteger("checkResult");
                if (checkResult == 2) {
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribe(callback);
    }

    public static void loadStartupConfig(AyResponseCallback<Boolean> callback) {
        Map<String, String> pairs = new HashMap<>();
        String baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        String titleet = baseUrl.substring(0, baseUrl.length() - 1);
        pairs.put("type", "app");
        pairs.put("entDomain", titleet);

        // The timeouts apply to a copy of the shared OkHttp client, used only for this request, so
        // the shared client keeps its own settings.
        OkHttpClient.Builder builder = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder();

        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);

        PortalApi api = RetrofitManager.create(PortalApi.class, builder.build());

        Observable<String> req = api.getLoginConfig(pairs);

        Rx.req(req, s -> {
            JSONObject jsonObject = JSON.parseObject(s);
            int status = jsonObject.getInteger("status");

            if (status != 200) {
                String msg = jsonObject.getString("msg");
                throw new ApiException(msg);
            }

            JSONObject object = jsonObject.getJSONObject("result");

            String startupLogo = object.getString("startupLogo");
            String startupImg = object.getString("startupImg");
            String loginImg = object.getString("loginImg");
            String loginLogo = object.getString("loginLogo");

            // Each image path is made absolute by resolveUrl, and an empty path caches "". Note
            // the key pairing: loginImg goes to login_bg_key and loginLogo goes to login_logo_key.
            String welcomeLogo = resolveUrl(startupLogo);
            String welcomeBg = resolveUrl(startupImg);
            String loginLogoBg = resolveUrl(loginLogo);
            String loginImgBg = resolveUrl(loginImg);

            // 缓存
            Cache.put("welcome_logo_key", welcomeLogo);
            Cache.put("welcome_bg_key", welcomeBg);
            Cache.put("login_bg_key", loginImgBg);
            Cache.put("login_logo_key", loginLogoBg);

            return true;
        }).subscribe(callback);
    }

    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.startsWith("http")) {
            return url;
        } else {
            String baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();

            if (url.startsWith("/")) {
                return baseUrl.substring(0, baseUrl.length() - 1) + url;
            } else {
                return baseUrl + url;
            }
        }
    }

    /**
     * 加载首页导航配置数据
     */
    public static void loadHomeTabs(String entId, AyResponseCallback<List<HomeTabData>> callback) {
        PortalApi api = RetrofitManager.create(PortalApi.class);

        Observable<String> req = api.getNavigationConfig(entId);

        Rx.req(req, result -> {
            JSONObject jsonObject = JSON.parseObject(result);

            int status = jsonObject.getInteger("status");

            if (status != 200) {
                // Unlike the other requests, this error carries no server message.
                throw new ApiException();
            }

            String items = jsonObject.getString("result");

            // An empty or "[]" result yields an empty list rather than null.
            if (TextUtils.isEmpty(items) || items.equals("[]")) {
                return new ArrayList<HomeTabData>();
            }

            return JSON.parseArray(items, HomeTabData.class);

        }).subscribe(callback);
    }

    /**
     * 获取上传文件大小配置
     * Url: RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/store/getUMFSize"
     * Type: post
     */
    public static void loadUploadSizeLimit() {
        RequestParams params = new RequestParams();
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl()
                + "api/store/getUMFSize";
        // The response has no status check. A positive maxFileSize is cached under "limitSize";
        // otherwise the cached value, defaulting to the current constant, is used. For example, a
        // server value of 0 keeps the last cached limit. Either way the value is stored in
        // DYNAMIC_UPLOAD_FILE_SIZE, and the "ok" result goes to a default callback.
        Rx.reqInBack(RxHttpManager.post(url, params)).map(s -> {
            long limitSize = JSON.parseObject(s).getLong("maxFileSize");
            if (limitSize > 0) {
                Cache.put("limitSize", limitSize);
            } else {
                limitSize = Cache.get("limitSize", Long.valueOf(ConfigConstants.DYNAMIC_UPLOAD_FILE_SIZE)).longValue();
            }
            ConfigConstants.DYNAMIC_UPLOAD_FILE_SIZE = limitSize;
            return "ok";
        }).subscribe(new AyResponseCallback<>());
    }
}
