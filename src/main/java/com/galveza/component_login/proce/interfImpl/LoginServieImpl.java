/*
 * Wraps the LoginService endpoints with response parsing for registration, password reset,
 * password and SMS login, two-step verification and OAuth binding. Most public methods build a
 * request, pass its Observable and a parsing function to Rx.req, and subscribe the caller's
 * AyResponseCallback; oauthThird and oauthThirdBind instead return the Observable for the caller
 * to subscribe. Each parser turns a server-level failure into an ApiException that carries either
 * the server's msg or a localized fallback. Two success conventions are in use: the register and
 * reset endpoints expect code 200, while the sapi and OAuth parsers expect code 1000000. loginV2
 * is the one chained flow, fetching a token before it posts credentials.
 */
package com.galveza.component_login.proce.interfImpl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.http.ApiResponse;
import com.altano.appresource.http.AyResponse;
import com.altano.appresource.http.PwResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.OauthUtil;
import com.altano.base.encrypt.RSAEncryptUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.login.api.model.OauthUidByOpenId;
import com.galveza.component_login.R;
import com.galveza.component_login.api.ApiConfig;
import com.galveza.component_login.proce.interf.LoginService;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginServieImpl {
    private static final String IV = "YOUR_IV";
    private static final String MIX_KEY = "YOUR_MIX_KEY";
    /**
     * Resolved once when the class loads; used as the forced-upgrade text whenever a 2101 reply
     * has an empty msg.
     */
    private static String updateAppMsg = AppResourceUtils.getResourceString(R.string.qy_resource_updata_app_new);
    /**
     * Replaces whatever the server sent when the transport status is not 200.
     */
    private static String serverException = AppResourceUtils.getResourceString(R.string.qy_resource_server_exception);
    /**
     * Message used when the token request answers 503.
     */
    private static String serverUpdating = AppResourceUtils.getResourceString(R.string.qy_resource_server_is_updating);

    public static void checkEntName(String mobile, String entName, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).checkEntName(mobile, entName), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
                // The status is checked before the code. For example, status 500 gives the generic
                // server text even if msg is set, while status 200 with code 409 and msg "taken"
                // fails with "taken".
                if (pwResponse.status != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (pwResponse.code != 200) {
                    throw new ApiException(pwResponse.msg);
                } else {
                    String result = pwResponse.result;
                    // A successful reply without a result still reaches the callback, as an empty
                    // string.
                    return result == null ? "" : result;
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Resolves a company name to its entId, which the caller can then use for entId-scoped calls
     * such as changePwd.
     */
    public static void checkEntNameAndGetEntId(String entName, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).checkEntNameAndGetEntId(entName), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                // Read as a raw JSONObject because only result.entId is needed. There is no code
                // check, and a failing status passes the server's msg through unchanged.
                JSONObject json = JSON.parseObject(response);
                if (json.getIntValue("status") != 200) {
                    String message = json.getString("msg");
                    throw new ApiException(message);
                }
                return json.getJSONObject("result").getString("entId");
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Verifies the SMS code sent by getSmsCode for the same mobile number during registration.
     */
    public static void checkSmsCode(String mobile, String code, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).checkSmsCode(mobile, code), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
                if (pwResponse.status != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (pwResponse.code == 200) {
                    return pwResponse.result;
                } else {
                    throw new ApiException(pwResponse.msg);
                }
            }
        }).subscribe(ayResponseCallback);
    }

    public static void createUser(boolean normalType, String mobile, String entName, String name, String password, AyResponseCallback<String> ayResponseCallback) {
        HashMap params = new HashMap();
        // type is "normal" only when normalType is set; otherwise an empty string is still sent,
        // so the key is present in every request.
        String type = "";
        if (normalType) {
            type = "normal";
        }
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("entName", entName);
        params.put("name", name);
        params.put("password", password);
        // confirm repeats the password argument, so the two form fields always carry the same
        // value.
        params.put("confirm", password);
        Rx.req(RetrofitManager.create(LoginService.class).createUser(params), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
                if (pwResponse.status != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (pwResponse.code == 200) {
                    return pwResponse.result;
                } else {
                    throw new ApiException(pwResponse.msg);
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * RSA-encrypts the text using the app's global context; loginV2 puts the output in the
     * password field of the login body.
     */
    private static String encryptString(String plain) {
        return RSAEncryptUtils.getEncryptRSAString(AppManager.getAppManager().getGlobalContext(), plain);
    }

    public static void getOauthConfig(AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).getOauthConfig(), LoginServieImpl::parseOauthConfig).subscribe(ayResponseCallback);
    }

    private static String parseOauthConfig(String response) throws Exception {
        ApiResponse apiResponse = JSON.parseObject(response, ApiResponse.class);
        if (apiResponse == null) {
            // A body that parses to null throws with no message, unlike the branch below.
            throw new ApiException();
        } else if (apiResponse.status != 1000000 || TextUtils.isEmpty(apiResponse.data)) {
            String resourceString = AppResourceUtils.getResourceString(R.string.qy_resource_server_error);
            if (!TextUtils.isEmpty(apiResponse.message)) {
                resourceString = apiResponse.message;
            }
            throw new ApiException(resourceString);
        } else {
            return apiResponse.data;
        }
    }

    /**
     * Sends the registration SMS code; checkSmsCode later verifies what the user types.
     */
    public static void getSmsCode(String mobile, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).getSmsCode(mobile), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
                if (pwResponse.status != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (pwResponse.code == 200) {
                    return pwResponse.result;
                } else {
                    throw new ApiException(pwResponse.msg);
                }
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getThemeInfo(AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).getThemeInfo(), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                // Returns the entire response string rather than a field, so callers parse the
                // theme data themselves; any status other than 200 throws with no message.
                if (JSON.parseObject(response).getInteger("status").intValue() == 200) {
                    return response;
                }
                throw new ApiException();
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Requests a login verification SMS for the given user id; the reply uses the AyResponse
     * layout, where status alone signals success.
     */
    public static void getVertifyCode(String loginUserId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).getVertifyCode(loginUserId), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                AyResponse ayResponse = JSON.parseObject(response, AyResponse.class);
                if (ayResponse.status == 200) {
                    return (String) ayResponse.result;
                }
                // Only a 500 that carries a msg gets the localized try-later text, and the
                // server's own msg is never shown. For example, status 500 with msg set gives the
                // try-later text, while status 500 with an empty msg and status 403 both throw a
                // bare ApiException.
                if (ayResponse.status != 500) {
                    throw new ApiException();
                } else if (!TextUtils.isEmpty(ayResponse.msg)) {
                    throw new ApiException(AppResourceUtils.getResourceString(R.string.qy_login_try_later));
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    public static void loginUserInfo(AyResponseCallback<JSONObject> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).userInfo(), LoginServieImpl::parseUserInfo).subscribe(ayResponseCallback);
    }

    /**
     * Returns the whole response as a JSONObject, not just result, once status 200, code 1000000
     * and a non-empty result all hold.
     */
    private static JSONObject parseUserInfo(String response) throws Exception {
        PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
        // Default error text, replaced by the server's msg whenever one is present, so every
        // failure below carries a message.
        String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_login_failed_try_later);
        if (pwResponse != null) {
            if (!TextUtils.isEmpty(pwResponse.msg)) {
                resourceString = pwResponse.msg;
            }
            int status = pwResponse.status;
            if (status == 200) {
                if (pwResponse.code == 1000000 && !TextUtils.isEmpty(pwResponse.result)) {
                    return JSON.parseObject(response);
                }
            } else if (status == 2101) {
                ARouter.getInstance().build("/anyuan_android/AppForcedUpgradeActivity").withString("app_forced_upgrade_msg", TextUtils.isEmpty(pwResponse.msg) ? updateAppMsg : pwResponse.msg).navigation();
                throw new ApiException(2101, TextUtils.isEmpty(pwResponse.msg) ? updateAppMsg : pwResponse.msg);
            }
        }
        // Reached for a null body, for a status-200 reply whose code or result fails the check,
        // and for any status other than 200 and 2101.
        throw new ApiException(resourceString);
    }

    public static void loginV2(String userId, String password, String loginMethod, String encryType, AyResponseCallback<JSONObject> ayResponseCallback) {
        // The admin flag from the appConfig MMKV store decides both the token URL query and the
        // isAdmin field of the login body, so the two requests agree.
        boolean isAdmin = MMKV.mmkvWithID("appConfig").decodeBool("isAdmin");
        String tokenUrl = ApiConfig.REQ_TOKEN;
        if (isAdmin) {
            tokenUrl = tokenUrl + "?isadmin=1";
        }
        // One service instance issues both requests. The token and login steps run on IO
        // schedulers, and only the final result is observed on the main thread, so the callback
        // runs there.
        LoginService loginService = RetrofitManager.create(LoginService.class);
        // Request the token first, then log in with the encrypted password.
        loginService.token(tokenUrl).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).map(LoginServieImpl::checkTokenResponse).flatMap(token -> {
            // Built inside flatMap, so the body and the RSA encryption happen only after
            // checkTokenResponse accepts the token reply; a thrown ApiException skips the login
            // request entirely.
            JSONObject body = new JSONObject();
            body.put("userId", userId);
            body.put("password", encryptString(password));
            body.put("loginMethod", loginMethod);
            body.put("encryType", encryType);
            // Sent as the number 1 or 0 rather than a JSON boolean.
            body.put("isAdmin", Integer.valueOf(isAdmin ? 1 : 0));
            // The login reply is only parsed into a JSONObject, with no status or code check, so
            // the callback must inspect those fields itself.
            return loginService.loginV2(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString())).map(JSON::parseObject);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(ayResponseCallback);
    }

    /**
     * Maps the token reply by status: 200 returns result, 503 opens the system-update page and
     * fails with serverUpdating, 2101 opens the forced-upgrade page and fails with 2101, and any
     * other status fails without a message.
     */
    private static String checkTokenResponse(String response) throws Exception {
        AyResponse ayResponse = JSON.parseObject(response, AyResponse.class);
        if (ayResponse.status == 200) {
            return (String) ayResponse.result;
        } else if (ayResponse.status == 503) {
            AyPrivateServiceUtil.navigateAboutSystemUpdatePage();
            throw new ApiException(serverUpdating);
        } else if (ayResponse.status != 2101) {
            throw new ApiException();
        } else {
            ARouter.getInstance().build("/anyuan_android/AppForcedUpgradeActivity").withString("app_forced_upgrade_msg", TextUtils.isEmpty(ayResponse.msg) ? updateAppMsg : ayResponse.msg).navigation();
            throw new ApiException(2101, TextUtils.isEmpty(ayResponse.msg) ? updateAppMsg : ayResponse.msg);
        }
    }

    /**
     * Returns the request without subscribing, so nothing is sent until the caller subscribes. The
     * provider name goes through OauthUtil.getOauthType first.
     */
    public static Observable<OauthUidByOpenId> oauthThird(String type, String openId, String code) {
        HashMap params = new HashMap();
        params.put("type", OauthUtil.getOauthType(type));
        params.put("openid", openId);
        params.put("code", code);
        return Rx.req(RetrofitManager.create(LoginService.class).oauthThird(params), LoginServieImpl::parseOauthUid);
    }

    private static OauthUidByOpenId parseOauthUid(String response) throws Exception {
        PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
        String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_authorized_failed_try_later);
        if (pwResponse != null) {
            if (!TextUtils.isEmpty(pwResponse.msg)) {
                resourceString = pwResponse.msg;
            }
            // Needs status 200, code 1000000 and a non-empty result. result is itself a JSON
            // string and is parsed a second time into OauthUidByOpenId.
            if (pwResponse.status == 200 && pwResponse.code == 1000000 && !TextUtils.isEmpty(pwResponse.result)) {
                return JSON.parseObject(pwResponse.result, OauthUidByOpenId.class);
            }
        }
        throw new ApiException(resourceString);
    }

    /**
     * As with oauthThird, the caller must subscribe. The fields are sent as a UTF-8 JSON body
     * rather than as query parameters.
     */
    public static Observable<String> oauthThirdBind(String type, String openId, String nickname, String sign) {
        JSONObject body = new JSONObject();
        body.put("type", OauthUtil.getOauthType(type));
        body.put("openid", openId);
        body.put("nickname", nickname);
        body.put("sign", sign);
        return Rx.req(RetrofitManager.create(LoginService.class).oauthThirdBind(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString())), LoginServieImpl::parseOauthBindResult);
    }

    private static String parseOauthBindResult(String response) throws Exception {
        PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
        String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_authorized_bind_failed);
        if (pwResponse != null) {
            if (!TextUtils.isEmpty(pwResponse.msg)) {
                resourceString = pwResponse.msg;
            }
            if (pwResponse.status == 200 && pwResponse.code == 1000000 && !TextUtils.isEmpty(pwResponse.result)) {
                // The result string is handed back without being parsed.
                return pwResponse.result;
            }
        }
        throw new ApiException(resourceString);
    }

    public static void oauthThirdLogin(String type, String openId, String userId, String sign, AyResponseCallback<JSONObject> ayResponseCallback) {
        JSONObject body = new JSONObject();
        // This endpoint takes the provider under authType, while the bind call sends it as type,
        // and loginMethod is fixed to third_mobile.
        body.put("authType", OauthUtil.getOauthType(type));
        body.put("openid", openId);
        body.put("userId", userId);
        body.put("sign", sign);
        body.put("loginMethod", "third_mobile");
        Rx.req(RetrofitManager.create(LoginService.class).mobileThirdOauth(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString())), LoginServieImpl::parseOauthLoginResult).subscribe(ayResponseCallback);
    }

    private static JSONObject parseOauthLoginResult(String response) throws Exception {
        PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
        String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_authorized_login_failed_try_later);
        if (pwResponse != null) {
            if (!TextUtils.isEmpty(pwResponse.msg)) {
                resourceString = pwResponse.msg;
            }
            if (pwResponse.status == 200 && pwResponse.code == 1000000 && !TextUtils.isEmpty(pwResponse.result)) {
                // Returns the parsed result object, not the whole envelope that parseUserInfo
                // returns.
                return JSON.parseObject(pwResponse.result);
            }
        }
        throw new ApiException(resourceString);
    }

    public static void resetPswCheckCode(String input, String code, AyResponseCallback<String> ayResponseCallback) {
        HashMap params = new HashMap();
        params.put("input", input);
        params.put("code", code);
        Rx.req(RetrofitManager.create(LoginService.class).resetPswCheckCode(params), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
                // Same check as checkSmsCode: a non-200 status gives the generic server text, and
                // status 200 with any code other than 200 gives the server's msg.
                if (pwResponse.status != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (pwResponse.code == 200) {
                    return pwResponse.result;
                } else {
                    throw new ApiException(pwResponse.msg);
                }
            }
        }).subscribe(ayResponseCallback);
    }

    public static void resetPswSendCode(String input, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(LoginService.class).resetPswSendCode(input), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
                // Uses the same status-then-code check, so a bad input only shows the server's msg
                // when the transport status was 200.
                if (pwResponse.status != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (pwResponse.code == 200) {
                    return pwResponse.result;
                } else {
                    throw new ApiException(pwResponse.msg);
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Final reset step: it must carry the same input and code that resetPswCheckCode accepted,
     * along with the new password.
     */
    public static void resetPswSet(String input, String password, String code, AyResponseCallback<String> ayResponseCallback) {
        HashMap params = new HashMap();
        params.put("input", input);
        params.put("code", code);
        params.put("password", password);
        Rx.req(RetrofitManager.create(LoginService.class).resetPswSet(params), new Function<String, String>() {

            @Override // io.reactivex.functions.Function
            public String apply(String response) throws Exception {
                // Read as a raw JSONObject. A missing status or code reads as 0 through
                // getIntValue, which counts as a failure.
                JSONObject json = JSON.parseObject(response);
                if (json.getIntValue("status") != 200) {
                    throw new ApiException(LoginServieImpl.serverException);
                } else if (json.getIntValue("code") == 200) {
                    // A missing result becomes an empty string, so a successful reply without one
                    // still reaches the callback.
                    return json.getString("result") == null ? "" : json.getString("result");
                } else {
                    throw new ApiException(json.getString("msg"));
                }
            }
        }).subscribe(ayResponseCallback);
    }

    public static void sendCodeForSmsLogin(String userId, AyResponseCallback<Boolean> ayResponseCallback) {
        HashMap params = new HashMap();
        params.put("userId", userId);
        Rx.req(RetrofitManager.create(LoginService.class).sendCode(params), new Function<String, Boolean>() {

            @Override // io.reactivex.functions.Function
            public Boolean apply(@NonNull String response) throws Exception {
                JSONObject json = JSON.parseObject(response);
                // A body that parses to null reports false as a normal result instead of an error,
                // so the callback must check the Boolean.
                if (json == null) {
                    return false;
                }
                int status = json.getIntValue("status");
                int code = json.getIntValue("code");
                String message = json.getString("msg");
                // For example, status 200 with code 200 still fails here, because this endpoint
                // expects 1000000; the server's msg is used even if it is null.
                if (status != 200 || code != 1000000) {
                    throw new ApiException(message);
                }
                return true;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void smsLogin(String userId, String smsCode, AyResponseCallback<JSONObject> ayResponseCallback) {
        // Relative path passed through @Url, so the admin query can be appended the same way
        // loginV2 does for the token URL.
        String url = "sapi/sysuser/oauth/smsLogin";
        if (MMKV.mmkvWithID("appConfig").decodeBool("isAdmin")) {
            url = url + "?isadmin=1";
        }
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("loginMethod", "phone");
        body.put("smsCode", smsCode);
        Rx.req(RetrofitManager.create(LoginService.class).smsLogin(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString())), new Function<String, JSONObject>() {

            @Override // io.reactivex.functions.Function
            public JSONObject apply(@NonNull String response) throws Exception {
                // No status check: every reply that parses, failures included, reaches the
                // callback as a JSONObject.
                return JSON.parseObject(response);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void verifyTwo(String smsCode, String oauthCode, AyResponseCallback<JSONObject> ayResponseCallback) {
        JSONObject body = new JSONObject();
        body.put("smsCode", smsCode);
        body.put("oauthCode", oauthCode);
        // The admin flag is read again here rather than shared with loginV2, so a change to the
        // stored value between calls is picked up.
        String url = "sapi/sysuser/oauth/verifyTwo";
        if (MMKV.mmkvWithID("appConfig").decodeBool("isAdmin")) {
            url = url + "?isadmin=1";
        }
        Rx.req(RetrofitManager.create(LoginService.class).verifyTwo(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString())), LoginServieImpl::parseVerifyTwoResult).subscribe(ayResponseCallback);
    }

    private static JSONObject parseVerifyTwoResult(String response) throws Exception {
        PwResponse pwResponse = JSON.parseObject(response, PwResponse.class);
        String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_two_steps_failed_try_later);
        if (pwResponse != null) {
            if (!TextUtils.isEmpty(pwResponse.msg)) {
                resourceString = pwResponse.msg;
            }
            // Uses the same three success conditions as the other OAuth parsers; result holds the
            // JSON object that is returned.
            if (pwResponse.status == 200 && pwResponse.code == 1000000 && !TextUtils.isEmpty(pwResponse.result)) {
                return JSON.parseObject(pwResponse.result);
            }
        }
        throw new ApiException(resourceString);
    }
}
