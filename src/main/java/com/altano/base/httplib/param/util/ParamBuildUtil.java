/*
 * Writes RequestParams into a form body or onto a URL query string, pairing the names and values
 * lists by index and skipping null values. put and delete reuse the post logic unchanged.
 */
package com.altano.base.httplib.param.util;

import com.altano.base.httplib.param.RequestParams;

import java.util.List;

import okhttp3.FormBody;

public class ParamBuildUtil {

    public static void post(FormBody.Builder bodyBuilder, RequestParams params) {
        // params must be non-null here, whereas get also accepts null.
        if (params.size() <= 0) {
            return;
        }
        List<String> keys = params.getNames();
        List<String> values = params.getValues();
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            if (values.get(i) != null) {
                bodyBuilder.add(keys.get(i), values.get(i));
            }
        }
    }

    public static void put(FormBody.Builder bodyBuilder, RequestParams params) {
        post(bodyBuilder, params);
    }

    public static String get(String url, RequestParams params) {
        if (params == null || params.size() <= 0) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        // Adds a separator only where one is needed: "a?x=1" gets "&", "a?" and "a?x=1&" get
        // nothing, and "a" gets "?".
        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                sb.append("&");
            }
        } else {
            sb.append("?");
        }
        spliceUrl(sb, params);
        url = sb.toString();
        return url;
    }


    private static void spliceUrl(StringBuffer url, RequestParams params) {
        List<String> keys = params.getNames();
        List<String> values = params.getValues();
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            if (values.get(i) != null) {
                url.append(keys.get(i)).append("=").append(values.get(i));
                // Keys and values are appended as given, with no encoding, and "&" follows every
                // pair except the one at the last index.
                if (i < (size - 1))
                    url.append("&");
            }
        }
    }


    public static void delete(FormBody.Builder bodyBuilder, RequestParams params) {
        post(bodyBuilder, params);
    }
}
