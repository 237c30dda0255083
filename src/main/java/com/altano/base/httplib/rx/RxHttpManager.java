package com.altano.base.httplib.rx;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.param.util.ParamBuildUtil;
import com.altano.base.httplib.rx.converter.RxEasyStringConverter;

import h.a.r;

import m.g0;
import m.j_2;
import m.w;

/**
 * Retrofit rx的请求类，提供通用的请求方法
 */
public class RxHttpManager {
    /**
     * The form body goes through builder.c, which the other verbs replace with g or h; the body
     * itself is built the same way.
     */
    public static r<String> delete(String url, RequestParams params) {
        //构建参数
        w.a bodyBuilder = new w.a();
        ParamBuildUtil.post(bodyBuilder,params);
        //构建请求
        g0.a builder = new g0.a();
        builder.k(url);
        builder.c(bodyBuilder.c());
        return request(builder.b());
    }

    /**
     * Parameters are encoded into the query string by ParamBuildUtil.get, so this request carries
     * no body.
     */
    public static r<String> get(String url, RequestParams params) {
        String requestUrl = ParamBuildUtil.get(url, params);
        //构建请求
        g0.a builder = new g0.a();
        builder.k(requestUrl);
        return request(builder.b());
    }

    public static r<String> post(String url, RequestParams params) {
        //构建参数
        w.a bodyBuilder = new w.a();
        ParamBuildUtil.post(bodyBuilder,params);
        //构建请求
        g0.a builder = new g0.a();
        builder.k(url);
        builder.g(bodyBuilder.c());
        return request(builder.b());
    }

    public static r<String> put(String url, RequestParams params) {
        //构建参数
        w.a bodyBuilder = new w.a();
        ParamBuildUtil.post(bodyBuilder,params);
        //构建请求
        g0.a builder = new g0.a();
        builder.k(url);
        builder.h(bodyBuilder.c());
        return request(builder.b());
    }

    /**
     * 请求，直接返回响应字符串
     */
    private static r<String> request(g0 request) {
        // Each call gets a fresh call object from the shared client; it executes once, when
        // subscribed.
        j_2 call = RetrofitManager.getRetrofitBuilder().getOkHttpClient().b(request);
        // Every verb returns the raw response body string unchanged, via the pass-through
        // converter.
        return r.f(new CallFlowableOnSubscribe<String>(call, new RxEasyStringConverter()));
    }
}
