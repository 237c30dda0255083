/*
 * OkHttp interceptor that adds to each outgoing request a version header, a client-type header and
 * a pipe-separated User-Agent. The User-Agent is built from the app version and from the device
 * manufacturer, model and OS version read through PhoneInfoUtil. The version comes from the
 * constructor, with a fixed default when it is missing or empty.
 */
package com.altano.base.httplib.interceptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.altano.base.utils.PhoneInfoUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SDKHeaderInterceptor implements Interceptor {
    private Context mContext;
    private String mVersion;

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        if (TextUtils.isEmpty(mVersion)) {
            // The default is written back to mVersion, so later requests skip this check.
            mVersion = "22.3.0";
        }
        String version = mVersion;
        String factory = PhoneInfoUtil.getManufacturerName();//手机制造商
        String model = PhoneInfoUtil.getModelName();//手机型号
        String androidInfo = PhoneInfoUtil.getPhoneVersion();//手机系统版本号
        // addHeader keeps any existing values under those names, while header replaces any
        // existing User-Agent.
        Request request = chain.request()
                .newBuilder()
                .addHeader("galveza-version", mVersion)
                .addHeader("galveza-client", "android")
                .header("User-Agent", "APP" + "|" + "Android" + "|" + "GalveZa" + "|" + version + "|" + "uuid" + "|" + factory + "|" + model + "|" + androidInfo)
                .build();
        return chain.proceed(request);
    }

    private SDKHeaderInterceptor() {
    }

    public SDKHeaderInterceptor(Context context) {
        mContext = context;
    }

    public SDKHeaderInterceptor(Context context, String version) {
        mContext = context;
        mVersion = version;
    }
}
