/*
 * Finds URL-like runs in a string and marks each with a clickable underline span. UrlInfo holds
 * each match's start and end until the spans are applied in a second pass.
 */
package com.altano.coreflow.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUrlParseUtil {

    public static SpannableStringBuilder getSpannablestring(String str) {
        Pattern pattern = Pattern.compile("(http://|ftp://|https://|www)?[^\\u4e00-\\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\\u4e00-\\u9fa5\\s]*");
        Matcher matcher = pattern.matcher(str);

        ArrayList<UrlInfo> list = new ArrayList<>();
        while (matcher.find()) {
            UrlInfo urlInfo = new UrlInfo();
            urlInfo.start = matcher.start();
            urlInfo.end = matcher.end();
            list.add(urlInfo);
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        for (UrlInfo info : list) {
            UnderLineClickSpan span = new UnderLineClickSpan();
            spannableStringBuilder.setSpan(span, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static class UrlInfo {
        public int start;
        public int end;
    }
}
