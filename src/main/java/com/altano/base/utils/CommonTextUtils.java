/*
 * Text helpers for display: truncating to a width budget where non-ASCII characters count double,
 * coloring every match of a set of patterns, and removing all whitespace.
 */
package com.altano.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:文字处理通用类
 */
public class CommonTextUtils {

    /**
     * 按长度截取文本（ASCII占1个长度，其它字符占2个长度），超出requireLen时截取并补“...”
     */
    public static String handleText(String text,int requireLen) {
        // 先判断是否为null或者size为0 怕抛异常
        if (TextUtils.isEmpty(text)) {
            // Null or empty input is returned unchanged, so a null input gives null.
            return text;
        }
        String temp = text;

        // endIndex records the character position at which the budget is exactly used up, or
        // exceeded by one because of a wide character.
        int endIndex = 0;
        int totalLen = 0;
        for (int i = 0; i < temp.length(); i++) {
            char charAt = temp.charAt(i);
            // Characters below 128 cost 1 and all others cost 2. For example, "ab中文字" with
            // requireLen 4 costs 1, 2, 4, 6, 8, so endIndex becomes 2.
            if (charAt < 128) {
                totalLen++;
            } else {
                totalLen += 2;
            }
            if (requireLen == totalLen) {
                endIndex = i;
            } else if (charAt >= 128 && requireLen + 1 == totalLen) {
                endIndex = i;
            }
        }

        if (totalLen <= requireLen) {
            return text;
        }
        // The cut excludes the character at endIndex: "abcdefg" with requireLen 5 gives "abcd...",
        // and "ab中文字" with 4 gives "ab...". If no position matched, endIndex stays 0 and only
        // "..." is returned.
        return temp.substring(0, endIndex) + "...";
    }

    /**
     * 高亮字符串中某些关键词
     */
    public static SpannableStringBuilder highlight(String text, List<String> keys, int color) {

        SpannableStringBuilder string = new SpannableStringBuilder(text);
        for (String s : keys) {
            // Each key is compiled as a regular expression, so metacharacters in a keyword act as
            // pattern syntax, and each match gets its own span.
            Pattern p = Pattern.compile(s);
            Matcher m = p.matcher(text);
            while (m.find()) {
                ForegroundColorSpan textSpan = new ForegroundColorSpan(color);
                int begin = m.start();
                int end = m.end();
                string.setSpan(textSpan, begin, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return string;
    }

    /*
     * 去掉所有空格,换行,制表符,回车等
     * */
    public static String replaceSpecialStr(String str) {
        String repl = "";
        if (str != null) {
            // The whitespace class already covers tabs and line breaks; every whitespace run is
            // removed. A null input gives an empty string, not null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            repl = m.replaceAll("");
        }
        return repl;
    }

}
