package com.altano.base.utils;

import android.content.Context;

import com.altano.base.httplib.RetrofitBuilder;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.cookie.CustomCookieCache;
import com.altano.base.httplib.interceptor.SDKHeaderInterceptor;
import com.altano.base.httplib.ssl.SslFactory;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import m.d0;

public class RetrofitUtil {

  /**
   * The first call builds the client, cookie jar and executor; later calls keep the existing
   * cookie jar and only rebuild the client with a new header interceptor.
   */
  public static void setUpNetWork(Context context, String baseUrl, String headerParam) {
    if (!RetrofitManager.isHasInit()) {
      PersistentCookieJar cookieJar = new PersistentCookieJar(
          new CustomCookieCache(),
          new SharedPrefsCookiePersistor(context)
      );
      d0.b builder = new d0.b();
      builder.d(cookieJar);
      builder.c(60, TimeUnit.SECONDS);
      builder.l(60, TimeUnit.SECONDS);
      builder.h(60, TimeUnit.SECONDS);

      builder.j(SslFactory.getHttpsSSL());
      builder.f(HttpsURLConnection.getDefaultHostnameVerifier());

      SDKHeaderInterceptor sdkHeaderInterceptor = new SDKHeaderInterceptor(context, headerParam);
      builder.a(sdkHeaderInterceptor);

      // The pool has a fixed size of one thread per core with a queue of 128; when the queue is
      // full the oldest waiting task is dropped instead of rejecting the new one.
      int cpuCoreNumber = Runtime.getRuntime().availableProcessors();
      ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCoreNumber, cpuCoreNumber,
          5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
          new ThreadPoolExecutor.DiscardOldestPolicy());
      RetrofitManager.init(new RetrofitBuilder()
          .setOkHttpClient(builder.b())
          .setExecutor(executor)
          .setBaseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")


      );
    } else {
      d0.b builder = new d0.b();
      // Reuses the cookie jar of the current client so stored cookies survive the rebuild.
      builder.d(RetrofitManager.getRetrofitBuilder().getOkHttpClient().i());
      builder.c(60, TimeUnit.SECONDS);
      builder.l(60, TimeUnit.SECONDS);
      builder.h(60, TimeUnit.SECONDS);
      builder.j(SslFactory.getHttpsSSL());
      builder.f(HttpsURLConnection.getDefaultHostnameVerifier());

      SDKHeaderInterceptor sdkHeaderInterceptor = new SDKHeaderInterceptor(context, headerParam);
      builder.a(sdkHeaderInterceptor);

      // Only the client on the existing builder is replaced; the executor and base URL from the
      // first setup stay as they are.
      RetrofitManager.getRetrofitBuilder().setOkHttpClient(builder.b());

    }
  }
}
