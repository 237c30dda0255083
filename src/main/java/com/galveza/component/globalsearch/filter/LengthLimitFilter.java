/*
 * Input filter that rejects an edit when the weighted length of the existing text plus the
 * incoming text exceeds 200. Each character in the range U+4E00–U+9FA5 counts twice.
 */
package com.galveza.component.globalsearch.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LengthLimitFilter implements InputFilter {

    public LengthLimitFilter(int length){
        super();
    }

    /**
     * 获得中文字符的个数
     */
    public final int countChineseChars(String s) {
        // The pattern has no capture groups, so groupCount() is 0 and the inner loop adds exactly
        // one per match.
        Matcher matcher = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(s);
        int count = 0;
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLen = dest.toString().length();
        int sourceLen = source.toString().length();

        // Example: dest "ab中" weighs 3+1=4 and source "文" weighs 1+1=2, so total is 6; at 201 or
        // more the edit is dropped by returning "".
        int total = destLen + countChineseChars(dest.toString()) + sourceLen + countChineseChars(source.toString());

        // 最大字符长度 200
        if (total > 200){
            return "";
        } else {
            return source;
        }
    }
}
