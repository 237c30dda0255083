/*
 * Static entry points that turn a URL plus RequestParams into an Observable of the raw response
 * string. GET puts the parameters into the URL through ParamBuildUtil.get. POST, PUT and DELETE
 * fill a form-encoded body through ParamBuildUtil.post. Every method ends in request(), which
 * creates a Call on the OkHttpClient held by RetrofitManager and wraps it in a
 * CallFlowableOnSubscribe with a pass-through string converter. Nothing is sent until the returned
 * Observable is subscribed, and the request then runs on the subscribing thread.
 */
package com.altano.base.httplib.rx;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.param.util.ParamBuildUtil;
import com.altano.base.httplib.rx.converter.RxEasyStringConverter;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Retrofit rx的请求类，提供通用的请求方法
 */
public class RxHttpManager {
    /**
     * DELETE sends the parameters as a form body, built the same way as POST, rather than in the
     * query string.
     */
    public static Observable<String> delete(String url, RequestParams params) {
        //构建参数
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        ParamBuildUtil.post(bodyBuilder,params);
        //构建请求
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.delete(bodyBuilder.build());
        return request(builder.build());
    }

    public static Observable<String> get(String url, RequestParams params) {
        // Parameters are merged into the URL here, so a GET request never carries a body.
        String requestUrl = ParamBuildUtil.get(url, params);
        //构建请求
        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        return request(builder.build());
    }

    /**
     * Parameters are sent as an application/x-www-form-urlencoded body.
     */
    public static Observable<String> post(String url, RequestParams params) {
        //构建参数
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        ParamBuildUtil.post(bodyBuilder,params);
        //构建请求
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(bodyBuilder.build());
        return request(builder.build());
    }

    /**
     * Same body construction as POST; only the HTTP method differs.
     */
    public static Observable<String> put(String url, RequestParams params) {
        //构建参数
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        ParamBuildUtil.post(bodyBuilder,params);
        //构建请求
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.put(bodyBuilder.build());
        return request(builder.build());
    }

    /**
     * 请求，直接返回响应字符串
     */
    private static Observable<String> request(Request request) {
        // Uses the shared client from RetrofitManager, so its interceptors, timeouts and cookie
        // handling apply to these requests too.
        Call call = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newCall(request);
        // Observable.create keeps the call cold: it executes only when subscribed, and the
        // response body is emitted unchanged as a string.
        return Observable.create(new CallFlowableOnSubscribe<String>(call, new RxEasyStringConverter()));
    }
}
