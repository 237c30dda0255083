/*
 * Base RxJava observer for requests whose body arrives as a JSON string. onNext unwraps a success
 * envelope into T for onNextHandler. A bad or missing status, a parse failure or an HTTP error
 * goes through onErrorMap or onTimeoutError into onErrorHandler(status, message), while a 401 goes
 * to onUnauthorizedError. Subclasses override the hooks, not the final onNext and onError, and
 * must fix T in a concrete subclass.
 */
package com.altano.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import retrofit2.HttpException;

public class HttpResponse<T> implements Observer<String> {
    private Context mContext;

    public HttpResponse(Context context) {
        mContext = context;
    }

    /**
     * 回调onSubscribe，如果需要中止，则在这里可以中止请求
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    /**
     * 不建议继续使用，请使用onNextHandler
     */
    @Override
    public final void onNext(String body) {
        try {
            JSONObject jsonObject = JSON.parseObject(body);
            if (jsonObject.containsKey("status")) {
                // Only status 1000000 counts as success; any other status passes the whole body to
                // onErrorMap, which can surface the server's own message.
                if (jsonObject.getIntValue("status") == 1000000) {
                    // T is read from the direct superclass's type argument, so the instance must
                    // be a subclass such as new HttpResponse<User>(ctx) {}. A plain instance, or a
                    // generic T like List<User>, throws ClassCastException here and ends in the
                    // catch below.
                    Class<T> tClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];//目的是获取class
                    // A success with no data key delivers null to onNextHandler.
                    if (jsonObject.containsKey("data")) {
                        T result;
                        // String类型被特殊处理，直接获取value
                        if (tClass.getName().equals("java.lang.String")) {
                            result = (T) jsonObject.getString("data");
                        } else if (tClass.getName().equals("java.lang.Integer")) {
                            result = (T) jsonObject.getInteger("data");
                        } else if (tClass.getName().equals("java.lang.Boolean")) {
                            result = (T) jsonObject.getBoolean("data");
                        } else if (tClass.getName().equals("java.lang.Float")) {
                            result = (T) jsonObject.getFloat("data");
                        } else if (tClass.getName().equals("java.lang.Long")) {
                            result = (T) jsonObject.getLong("data");
                        } else if (tClass.getName().equals("java.lang.Double")) {
                            result = (T) jsonObject.getDouble("data");
                        } else if (tClass.getName().equals("java.lang.Short")) {
                            result = (T) jsonObject.getShort("data");
                        } else {
                            // Any other T is read from the data text by fastjson, so a JSON object
                            // maps onto T's fields.
                            String data = jsonObject.getString("data");
                            // 根据实际的类去解析
                            result = JSON.parseObject(data, tClass);
                        }
                        onNextHandler(result);
                    } else {
                        onNextHandler(null);
                    }
                } else {
                    onErrorMap(body);
                }
            } else {
                // A body without a status key is a failure; the empty text carries no message, so
                // the default request-error hint is shown.
                onErrorMap("");
            }
        } catch (Exception e) {
            String message = "onNext: " + e.getMessage();
            // Any exception, whether from parsing or from onNextHandler itself, lands here and is
            // reported as the default request error.
            onErrorMap("");
        }
    }

    /**
     * 回调这个后，就不会再回调 onErrorHandler（String message） 或 onNextHandler(），这是最后才调用的方法。
     * 主要是为了清理一些进度条等处理
     */
    public void onCompletedHandler() {
    }

    @Override
    public void onComplete() {
        // Called only when the request succeeds; onError calls onCompletedHandler itself.
        onCompletedHandler();
    }

    /**
     * 示例用法：在这个方法里面更新进度条等
     */
    public void onErrorHandler(String message) {
    }

    /**
     * 示例用法：在这个方法里面更新进度条等
     *
     * @param status  业务层异常
     * @param message 请求异常
     */
    public void onErrorHandler(int status, String message) {
        onErrorHandler(message);
    }

    /**
     * 示例用法：在这个方法里面更新进度条等
     *
     * @param data 用户真正需要的数据
     */
    public void onNextHandler(T data) {
    }

    @Override
    public final void onError(Throwable e) {
        String message = "onError: " + e.getMessage();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Codes 0, 408 and 504 count as timeouts. A 401 only calls onUnauthorizedError, whose
            // default does nothing, so no error handler fires unless that method is overridden.
            if (httpException.code() == 0 || httpException.code() == 408 || httpException.code() == 504) {
                onTimeoutError();
            } else if (httpException.code() == 401) {
                //token过期等情况
                onUnauthorizedError();
            } else {
                try {
                    // Other HTTP codes parse the error body for a server message; a read failure
                    // falls back to the default hint.
                    onErrorMap(httpException.response().errorBody().string());
                } catch (IOException ex) {
                    ex.printStackTrace();
                    onErrorMap("");
                }
            }
        } else {
            onErrorMap("");
        }
        // Runs after every error branch, including 401.
        onCompletedHandler();
    }


    /**
     * 解析错误信息并回调 onErrorHandler
     *
     * @param json 错误响应内容
     */
    public void onErrorMap(String json) {
        HttpExceptionResponse httpExceptionResponse = null;
        try {
            httpExceptionResponse = JSON.parseObject(json, HttpExceptionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server's status and message are used only when the message is non-empty; otherwise
        // status 0 is sent with the configured request-error hint.
        if (httpExceptionResponse != null && !TextUtils.isEmpty(httpExceptionResponse.message)) {
            int serverStatus = httpExceptionResponse.status;
            onErrorHandler(serverStatus, httpExceptionResponse.message);
        } else {
            onErrorHandler(0, generateRequestErrorMessage());
        }
    }

    /**
     * 请求网络超时
     */
    public void onTimeoutError() {
        onErrorHandler(0, generateTimeoutErrorMessage());
    }

    /**
     * 令牌过期的时候调用
     */
    public void onUnauthorizedError() {

    }

    /**
     * 生成不同的网络请求错误提示
     */
    private String generateRequestErrorMessage() {
        // The hint is a string resource id taken from the Retrofit builder. Without a builder, -1
        // is looked up, and an empty lookup falls back to the built-in text.
        int requestErrorHint = RetrofitManager.getRetrofitBuilder() != null ? RetrofitManager.getRetrofitBuilder().getRequestErrorHint() : -1;
        String strHintWords = AppResourceUtils.getResourceString(mContext, requestErrorHint);
        return TextUtils.isEmpty(strHintWords) ? "网络请求失败" : strHintWords;
    }

    /**
     * 生成不同的网络请求超时错误提示
     */
    private String generateTimeoutErrorMessage() {
        int timeoutErrorHint = RetrofitManager.getRetrofitBuilder() != null ? RetrofitManager.getRetrofitBuilder().getTimeoutErrorHint() : -1;
        String strHintWords = AppResourceUtils.getResourceString(mContext, timeoutErrorHint);
        return TextUtils.isEmpty(strHintWords) ? "请求超时" : strHintWords;
    }
}
