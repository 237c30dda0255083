/*
 * Downloads localised strings for a Locale and installs them into Restring at runtime.
 * getLocaleConfig builds a client with short timeouts, requests the strings for the locale's tag,
 * unwraps code, data and the tag's entry, and cleans backslash escapes through handleLocaleData.
 * It then parses the text as a string map and hands it to Restring.putStrings. The callback
 * receives true only when strings were installed, and false for any other reply.
 */
package com.altano.appresource.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponseCode;
import com.altano.appresource.proce.interf.ApiService;
import com.altano.appresource.util.LanguageMetaDataUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;

import dev.b3nedikt.restring.Restring;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiServiceImpl {

    private static final String TAG = "ApiServiceImpl";

    private static final long MAX_TIMEOUT = 5;


    /**
     * 获取i18n本地化配置
     */

    public static void getLocaleConfig(final Locale locale,final AyResponseCallback<Boolean> responseCallback) {
        // A null locale returns without calling the callback at all.
        if (locale == null) {
            return;
        }



        // newBuilder starts from the shared client's configuration, so only the three timeouts
        // change, each set to MAX_TIMEOUT seconds.
        OkHttpClient.Builder builder = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder();

        builder.connectTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        // The same tag is sent as the lang query and then used as the key into the data object, so
        // the two must match exactly.
        String languageStr = LanguageMetaDataUtils.getLocaleTag(locale);

        Rx.req(RetrofitManager.create(ApiService.class,client).getLocaleConfig(languageStr)
                , response -> {

                    JSONObject jsonObject = JSON.parseObject(response);

                    if (jsonObject != null) {
                        int code = jsonObject.getIntValue("code");
                        // Only a body code equal to CODE_SUCCESS1 (200) is accepted; anything else
                        // falls through to false.
                        if (code == AyResponseCode.CODE_SUCCESS1) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null) {
                                String languageConfig = dataObject.getString(languageStr);
                                if (TextUtils.isEmpty(languageConfig)) {
                                    return false;
                                }
                                //处理后台返回的不健全的数据，导致后续JSON解析以及数据反序列化错误
                                languageConfig = handleLocaleData(languageConfig);

                                Map<String, String> data = JSON.parseObject(languageConfig, Map.class);

                                // A null or empty map counts as failure, the same as a missing
                                // entry.
                                if (data != null && !data.isEmpty()) {
                                    try {
                                        //注册到内存中并生效
                                        Restring.putStrings(locale, data);
                                        return true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    return false;
                })
                .subscribe(responseCallback);
    }

    /**
     * Collapses runs of backslashes and unescapes single quotes so the text parses as JSON; null
     * or empty input becomes an empty string. The order matters: for four backslashes, the triple
     * pass leaves two and the pair pass then leaves one.
     */
    private static String handleLocaleData(String localeData) {
        if (TextUtils.isEmpty(localeData)) {
            return "";
        }

        //替换3个 \ -> 1个 \
        localeData = localeData.replaceAll("\\\\\\\\\\\\", "\\\\");
        //替换2个 \ -> 1个 \
        localeData = localeData.replaceAll("\\\\\\\\", "\\\\");
        //替换 \' -> '
        localeData = localeData.replaceAll("\\\\'", "'");

        return localeData;
    }
}
