/*
 * Builds text that shows an old value struck through, then two spaces, then the new value.
 */
package com.altano.coreflow.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

public class SpanUtils {

    public static SpannableString addStrikethroughSpan(String originalStr, String str) {
        StringBuilder builder = new StringBuilder();
        builder.append(originalStr);
        if (!TextUtils.isEmpty(originalStr)) {
            builder.append("  ");
        }
        builder.append(str);
        SpannableString spannableString = new SpannableString(builder);
        // The span covers only the first originalStr.length() characters. For "10" and "12" the
        // text is "10  12", with only "10" struck out.
        spannableString.setSpan(new StrikethroughSpan(), 0, originalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
