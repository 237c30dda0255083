/*
 * Post-processes network responses. When the device is online, it buffers the body and saves
 * successful responses for three endpoint prefixes to disk, keyed per user and URL. It also reacts
 * to token-expiry codes and HTTP 401/503, and swaps error text for localized messages from
 * ErrorMessageManager. When offline, those same endpoints are answered from the saved copy if
 * there is one. Token expiry and 401 clear shared caches and call the app's tokenInvaild callback,
 * unless there is no current activity or it implements LoginMarkCallback. Both paths first send
 * cookie details to Sentry, with token and session values hashed.
 */
package f.b.a.org.network;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.BaseApplication;
import com.altano.appresource.AppManager;
import com.altano.appresource.callback.LoginMarkCallback;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppGlobalUtils;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.encrypt.HashEncryptUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.NetUtil;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.iot.R;

import app.session.RemoteLogger;

import io.sentry.Sentry;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInterceptor implements Interceptor {

    /**
     * Replaces error codes and messages in a JSON body with localized text where available.
     */
    public final Response translateBody(String body, Request request, Response response) {
        // Only bodies that look like a JSON object are parsed. Any other body, or a JSONException,
        // returns the original response untouched.
        if (!TextUtils.isEmpty(body) && body.startsWith("{") && body.endsWith("}")) {
            try {
                JSONObject bodyJ = new JSONObject(body);
                // Codes 200 and 1000000 count as success and skip message lookup. For any other
                // code, localized text is looked up by the numeric code first, then by the
                // existing msg value, and only when msg is absent through result. For example,
                // {"code":500,"msg":"x"} with no entry for "500" is looked up by "x"; if that also
                // misses, the original response is returned even if result is present.
                if (bodyJ.has("code") && bodyJ.getInt("code") != 200 && bodyJ.getInt("code") != 1000000) {
                    String message = ErrorMessageManager.getInstance().getMessage(bodyJ.getInt("code") + "");
                    if (!TextUtils.isEmpty(message)) {
                        bodyJ.put("msg", message);
                        // The rebuilt response keeps the request and status code but none of the
                        // original headers. Its body is created with no media type.
                        Response.Builder responseBuilder = new Response.Builder();
                        responseBuilder.request(request);
                        responseBuilder.protocol(Protocol.HTTP_1_1);
                        responseBuilder.code(response.code());
                        responseBuilder.message("");
                        Response.Builder res = responseBuilder.body(ResponseBody.create(null, bodyJ.toString()));
                        res.sentRequestAtMillis(-1L);
                        res.receivedResponseAtMillis(System.currentTimeMillis());
                        return responseBuilder.build();
                    } else {
                        if (bodyJ.has("msg")) {
                            String msg = ErrorMessageManager.getInstance().getMessage(bodyJ.getString("msg"));
                            if (!TextUtils.isEmpty(msg)) {
                                bodyJ.put("msg", msg);
                                Response.Builder responseBuilder = new Response.Builder();
                                responseBuilder.request(request);
                                responseBuilder.protocol(Protocol.HTTP_1_1);
                                responseBuilder.code(response.code());
                                responseBuilder.message("");
                                Response.Builder res = responseBuilder.body(ResponseBody.create(null, bodyJ.toString()));
                                res.sentRequestAtMillis(-1L);
                                res.receivedResponseAtMillis(System.currentTimeMillis());
                                return responseBuilder.build();
                            }
                        } else if (bodyJ.has("result")) {
                            Response translated = translateResult(bodyJ, request, response);
                            if (translated != null) return translated;
                        }
                    }
                } else if (bodyJ.has("result")) {
                    Response translated = translateResult(bodyJ, request, response);
                    if (translated != null) return translated;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    public final void handleTokenExpired(String body, Request request) {
        if (!TextUtils.isEmpty(body) && body.startsWith("{") && body.endsWith("}")) {
            try {
                JSONObject bodyJ = new JSONObject(body);
                // Codes 15000 and 16007 trigger the expiry path. The cookie report and toast
                // happen even when the cleanup below is skipped.
                if (bodyJ.has("code") && (bodyJ.getString("code").equals("15000")||bodyJ.getString("code").equals("16007"))) {
                    reportRequestCookies(request);
                    ToastUtil.getInstance().showLongToast(AppResourceUtils.getResourceString(R.string.qy_app_token_expire_tips));

                    Activity activity = AppManager.getAppManager().currentActivity();
                    // Stopping here leaves the shared and org caches intact whenever there is no
                    // current activity or it implements LoginMarkCallback.
                    if (activity == null || activity instanceof LoginMarkCallback) {
                        return;
                    }

                    CleanCacheUtil.clearShareCache(activity);
                    OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
                    AppGlobalUtils.getAppGlobalCallback().getOfflineCallback()
                            .tokenInvaild();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void handleHttpStatus(int code, Request request) {
        // substring(1) drops the leading slash; for example, path "/space-e1/api/x" gives
        // "space-e1/api/x".
        final String requestApi = request.url().uri().getPath().substring(1);
        String url = request.url().toString();
        // These checks use the full URL string, not just the path, so a match anywhere in the URL
        // exempts the request.
        if (url.contains("/sapi/admin/apk/checkUpdate")
                || url.contains("/qpaas/login/config")
                || url.contains("napi/m/thirdParty/appAssets")
        ) {
            // these requests are excluded from status handling
        } else if (code == 503) {
            try {
                if (requestApi.startsWith("space-")) {
                    // The name is the text between the six-character "space-" prefix and the first
                    // slash; for example, "space-e1/api" gives "e1". With no slash, indexOf
                    // returns -1, substring throws, and the catch below swallows it, so no page is
                    // opened.
                    String entName = requestApi.substring(6, requestApi.indexOf("/"));
                    if (TextUtils.isEmpty(entName)) {
                        //表示从站点字串中没必要获取到企业名称
                        if (AppManager.getAppManager() != null && AppManager.needLoadOfflineData) {
                            // The flag is cleared before navigating, so the update page opens at
                            // most once until something sets needLoadOfflineData back to true.
                            AppManager.needLoadOfflineData = false;
                            AyPrivateServiceUtil.navigateAboutSystemUpdatePage();
                        }
                    } else {
                        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
                        // For space- paths with a name, the update page appears only when that
                        // name equals the cached enterprise id.
                        if (entName.equals(entId)) {
                            if (AppManager.getAppManager() != null && AppManager.needLoadOfflineData) {
                                AppManager.needLoadOfflineData = false;
                                AyPrivateServiceUtil.navigateAboutSystemUpdatePage();
                            }
                        }
                    }
                } else {
                    if (AppManager.getAppManager() != null && AppManager.needLoadOfflineData) {
                        AppManager.needLoadOfflineData = false;
                        AyPrivateServiceUtil.navigateAboutSystemUpdatePage();
                    }
                }
            } catch (Exception ignored) {
            }

        } else if (code == 401) {
            // Unlike the token-expiry path, a 401 is logged remotely and shows no toast.
            RemoteLogger.logRequest("401", request);
            reportRequestCookies(request);
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity == null || activity instanceof LoginMarkCallback) {
                return;
            }
            CleanCacheUtil.clearShareCache(activity);
            // This performs the same cleanup as token expiry, but here the offline callback runs
            // before the org cache is cleaned.
            AppGlobalUtils.getAppGlobalCallback().getOfflineCallback()
                    .tokenInvaild();
            OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
        }

    }

    public final boolean isCacheableUrl(String url){
        // These are prefix matches against BaseInfo.URL, so any query string after these paths
        // still qualifies, and the full URL, query included, becomes part of the cache key.
        return url.startsWith(BaseInfo.URL + "/api2/uiengine/config") || url.startsWith(BaseInfo.URL + "/api2/view/data/information/label/isMobile/android") || url.startsWith(BaseInfo.URL + "/api2/view/data/workflow");
    }

    /**
     * Localizes a "result" value that is not a JSON object and rebuilds the response with it.
     *
     * @param bodyJ    parsed response body
     * @param request  request object {@link Request}
     * @param response original response {@link Response}
     * @return the translated {@link Response} response, or {@code null} if nothing was translated.
     */
    public final Response translateResult(JSONObject bodyJ, Request request, Response response) {
        try {
            // optString gives "" when result is missing. A non-object result, such as a plain
            // error key, is used as the lookup key and, when found, replaces both msg and result.
            String result = bodyJ.optString("result");
            // Results that look like a JSON object are never translated.
            if (!result.startsWith("{") || !result.endsWith("}")) {
                String message = ErrorMessageManager.getInstance().getMessage(result);
                if (!TextUtils.isEmpty(message)) {
                    bodyJ.put("msg", message);
                    bodyJ.put("result", message);
                    Response.Builder responseBuilder = new Response.Builder();
                    responseBuilder.request(request);
                    responseBuilder.protocol(Protocol.HTTP_1_1);
                    responseBuilder.code(response.code());
                    responseBuilder.message("");
                    Response.Builder res = responseBuilder.body(ResponseBody.create(null, bodyJ.toString()));
                    res.sentRequestAtMillis(-1L);
                    res.receivedResponseAtMillis(System.currentTimeMillis());
                    return responseBuilder.build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null tells callers nothing changed, so they fall back to the original response.
        return null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The user is read once up front. Cache file names hash userId, entId and the full URL
        // with MD5, so each user and enterprise keeps separate copies; for example, user 42, ent 7
        // and URL u hash "42+7+u".
        User user = (User) Cache.get("CacheKey_USER");
        Request request = chain.request();
        String url = request.url().toString();
        if (NetUtil.isNetworkAvailable(BaseApplication.instance)) {
                Response response = chain.proceed(request);
                int code = response.code();
                BufferedSource source = response.body().source();
                // Reading from a clone of the buffered source leaves the original body unconsumed,
                // so the response passed on still carries its full content.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Charset UTF8 = Charset.forName("UTF-8");
                Charset charset = UTF8;
                // The body is always decoded as UTF-8, whatever charset the response declares.
                String bodyString = source.buffer().clone().readString(charset);
                // Only 2xx responses are saved, and only while a user is cached, so error bodies
                // never overwrite the stored copy.
                if (isCacheableUrl(url) && user != null && response.isSuccessful()) {
                    FileUtil.save(bodyString, HashEncryptUtils.getMD5String(user.getUserId()+"+"+user.getEntId() + "+" + url), BaseApplication.instance.getFilesDir().getAbsolutePath());
                } 
                // The token and status handlers only cause side effects. The caller receives the
                // translated response, or the original one when nothing was translated.
                handleTokenExpired(bodyString, request);
                handleHttpStatus(code, request);
                Response translatedCb = translateBody(bodyString, request, response);
                return translatedCb;
            } else {
                // Offline with a saved copy, a synthetic response is returned without reaching the
                // network; otherwise the request continues down the chain as usual.
                if (isCacheableUrl(url) && user != null) {
                    String string = FileUtil.get(HashEncryptUtils.getMD5String(user.getUserId()+"+"+user.getEntId() + "+" + url), BaseApplication.instance.getFilesDir().getAbsolutePath());
                    if(!TextUtils.isEmpty(string)){
                        Response.Builder responseBuilder = new Response.Builder();
                        responseBuilder.request(request);
                        responseBuilder.protocol(Protocol.HTTP_1_1);
                        // The status is always 200, so callers cannot tell a stored body from a
                        // live one by status code.
                        responseBuilder.code(200);
                        responseBuilder.message("Unsatisfiable Request (only-if-cached)");
                        Response.Builder res = responseBuilder.body(ResponseBody.create(null, string));
                        res.sentRequestAtMillis(-1L);
                        res.receivedResponseAtMillis(System.currentTimeMillis());
                        Response build = responseBuilder.build();
                        return build;
                    }else{
                        return chain.proceed(request);
                    }
                }else{
                    return chain.proceed(request);
                }
            }
    }

    public final void reportRequestCookies(Request request) {
        if (request == null || BaseApplication.instance == null || Cache.get("CacheKey_USER") == null) {
            return;
        }

        HttpUrl parse;
        // A null parse ends the report, so no Sentry event is sent for that request.
        parse = HttpUrl.parse(request.url().toString());
        if (parse == null) {
            return;
        }

        Map<String, Object> eventMap = new HashMap<>();
        String awsLogApi = request.url().encodedPath();
        // The cast requires the shared OkHttp client's cookie jar to be a ClearableCookieJar;
        // cookies are read for the request's URL.
        List<Cookie> cookieList = ((ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar()).loadForRequest(parse);
        String cookieInfo = null;
        StringBuilder cookieInfoStr = new StringBuilder();
        cookieInfoStr.append("api=").append(awsLogApi).append(";");
        // Only four cookie names are reported. Session and token values appear only as MD5 hashes,
        // while ent_user is sent as-is; for example, "api=/x;eu=7_2_42;pT=<hash>;".
        for (Cookie cookie : cookieList) {
            if ("ent_user".equalsIgnoreCase(cookie.name())) {
                cookieInfoStr.append("eu=").append(cookie.value()).append(";");
            } else if ("PHPSESSID".equalsIgnoreCase(cookie.name())) {
                cookieInfoStr.append("pT=").append(HashEncryptUtils.getMD5String(cookie.value())).append(";");
            } else if ("access_token".equalsIgnoreCase(cookie.name())) {
                cookieInfoStr.append("aT=").append(HashEncryptUtils.getMD5String(cookie.value())).append(";");
            } else if ("refresh_token".equalsIgnoreCase(cookie.name())) {
                cookieInfoStr.append("rT=").append(HashEncryptUtils.getMD5String(cookie.value())).append(";");
            }
        }
        cookieInfo = cookieInfoStr.toString();
        // The string is capped at 256 characters, so a long path can push cookie entries out of
        // the report.
        if (cookieInfo.length() >= 256) {
            cookieInfo = cookieInfo.substring(0, 256);
        }
        eventMap.put("cookie_info", cookieInfo);
        // The map is serialized to JSON with fastjson and sent to Sentry as a message event.
        Sentry.captureMessage("接口异常：" + JSON.toJSONString(eventMap));
    }

}
