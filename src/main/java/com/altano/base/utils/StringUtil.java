/*
 * Gives tolerant conversions: the number parsers trim, parse and fall back to the caller's default
 * on any exception, including the one a null argument causes, while encode and keyHighlight handle
 * null at their start.
 */
package com.altano.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String conversions with fallbacks, URL encoding and keyword highlighting.
 */
public class StringUtil {

    /** UTF-8 URL encoding with spaces as %20, for file names in URL paths; null stays null. */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding writes a space as "+" and a literal "+" as "%2B", so this replace only
            // touches spaces: "a b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // " 42 " parses to 42, while "4.2", "" or null give defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** text with every occurrence of keyword (ignoring case) in color. */
    public static SpannableString keyHighlight(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        // Both strings are lowercased, and the indices found in lowerText are used as span bounds
        // on the original text.
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap: "aaaa" with "aa"
            // colours 0 to 2 and 2 to 4, and "aaa" only 0 to 2.
            index = lowerText.indexOf(lowerKey, index + lowerKey.length());
        }
        return spannable;
    }
}
