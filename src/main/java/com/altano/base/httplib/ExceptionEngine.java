/*
 * Maps a Throwable to an ApiException by testing its type in a fixed order, and each branch picks
 * an error code and a user message. Messages come from string resource ids held in
 * RetrofitManager's builder, with built-in text used when no id or resource gives one. The order
 * matters: SocketTimeoutException is an IOException, so it must be tested before the general
 * IOException branch to get its own timeout message.
 */
package com.altano.base.httplib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into an ApiException. One the code threw itself passes as it
 * is; an HTTP error keeps its status code and the server's "msg" when the body carries one.
 */
public class ExceptionEngine {

    public static ApiException handlerException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status, for example 404 or 500, becomes the error code itself instead of
            // one of the ERROR constants.
            ApiException apiException = new ApiException(e, httpException.code());
            String msg = serverMessage(httpException);
            // The server's msg wins; an error body without it, or one that isn't JSON, gives the
            // generic request-failed text.
            apiException.message = TextUtils.isEmpty(msg) ? requestErrorMessage() : msg;
            return apiException;
        }
        if (e instanceof SocketTimeoutException) {
            ApiException apiException = new ApiException(e, ApiException.ERROR.NETWORK_ERROR);
            apiException.message = hint(RetrofitManager.getRetrofitBuilder() != null
                    ? RetrofitManager.getRetrofitBuilder().getTimeoutErrorHint() : -1, "请求超时");
            return apiException;
        }
        // These are failures while reading a response as data: JSON that fastjson rejects, a value
        // of the wrong type or a number that can't be parsed.
        if (e instanceof JSONException || e instanceof ClassCastException || e instanceof NumberFormatException) {
            ApiException apiException = new ApiException(e, ApiException.ERROR.PARSE_ERROR);
            apiException.message = hint(RetrofitManager.getRetrofitBuilder() != null
                    ? RetrofitManager.getRetrofitBuilder().getServerDataErrorHint() : -1, "服务器数据错误");
            return apiException;
        }
        // Besides I/O failures, a throwable carrying exactly this message is also treated as a
        // network error.
        if (e instanceof IOException || "response is unsuccessful".equals(e.getMessage())) {
            ApiException apiException = new ApiException(e, ApiException.ERROR.NETWORK_ERROR);
            apiException.message = requestErrorMessage();
            return apiException;
        }
        ApiException apiException = new ApiException(e, ApiException.ERROR.SYSTEM_ERROR);
        // Anything else keeps its own message when it has a non-empty one.
        apiException.message = TextUtils.isEmpty(e.getMessage()) ? requestErrorMessage() : e.getMessage();
        return apiException;
    }

    private static String serverMessage(HttpException e) {
        try {
            // ResponseBody.string() reads the body to the end and closes it, so it is read only
            // once, here.
            if (e.response() == null || e.response().errorBody() == null) {
                return null;
            }
            JSONObject json = JSON.parseObject(e.response().errorBody().string());
            return json == null ? null : json.getString("msg");
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String requestErrorMessage() {
        return hint(RetrofitManager.getRetrofitBuilder() != null
                ? RetrofitManager.getRetrofitBuilder().getRequestErrorHint() : -1, "网络请求失败");
    }

    /**
     * A null or empty lookup result gives the fallback text.
     */
    private static String hint(int resId, String fallback) {
        String msg = AppResourceUtils.getResourceString(resId);
        return TextUtils.isEmpty(msg) ? fallback : msg;
    }
}
