/*
 * Configures the shared HTTP stack held by RetrofitManager. The first call builds an OkHttp client
 * with a persistent cookie jar, 60-second timeouts, the SslFactory socket factory and an
 * SDKHeaderInterceptor. It then initializes RetrofitManager with that client, a worker pool and
 * the base URL. Later calls only rebuild the client with a new interceptor for the given
 * headerParam and swap it into the stored builder.
 */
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

import okhttp3.OkHttpClient;

public class RetrofitUtil {

  public static void setUpNetWork(Context context, String baseUrl, String headerParam) {
    if (!RetrofitManager.isHasInit()) {
      // Cookies are kept in a CustomCookieCache in memory and persisted through SharedPreferences.
      PersistentCookieJar cookieJar = new PersistentCookieJar(
          new CustomCookieCache(),
          new SharedPrefsCookiePersistor(context)
      );
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.cookieJar(cookieJar);
      builder.connectTimeout(60, TimeUnit.SECONDS);
      builder.writeTimeout(60, TimeUnit.SECONDS);
      builder.readTimeout(60, TimeUnit.SECONDS);

      builder.sslSocketFactory(SslFactory.getHttpsSSL(), SslFactory.getTrustManager());
      builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

      SDKHeaderInterceptor sdkHeaderInterceptor = new SDKHeaderInterceptor(context, headerParam);
      builder.addInterceptor(sdkHeaderInterceptor);

      int cpuCoreNumber = Runtime.getRuntime().availableProcessors();
      // Core and maximum size both equal the CPU count. Up to 128 tasks wait in the queue, and
      // once it is full the oldest waiting task is dropped to admit the new one.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCoreNumber, cpuCoreNumber,
          5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
          new ThreadPoolExecutor.DiscardOldestPolicy());
      RetrofitManager.init(new RetrofitBuilder()
          .setOkHttpClient(builder.build())
          .setExecutor(executor)
          .setBaseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")


      );
    } else {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // Reuses the existing cookie jar so stored cookies carry over. The executor and base URL
      // stay as first set, and the baseUrl argument is ignored on this path.
      builder.cookieJar(RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar());
      builder.connectTimeout(60, TimeUnit.SECONDS);
      builder.writeTimeout(60, TimeUnit.SECONDS);
      builder.readTimeout(60, TimeUnit.SECONDS);
      builder.sslSocketFactory(SslFactory.getHttpsSSL(), SslFactory.getTrustManager());
      builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

      SDKHeaderInterceptor sdkHeaderInterceptor = new SDKHeaderInterceptor(context, headerParam);
      builder.addInterceptor(sdkHeaderInterceptor);

      RetrofitManager.getRetrofitBuilder().setOkHttpClient(builder.build());

    }
  }
}
