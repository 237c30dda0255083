package com.altano.base.utils;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取汉字的全拼小写
 */
@SuppressLint("DefaultLocale")
public class PinYin {
    public static String regEx = "[\u4e00-\u9fa5]";
    public static Pattern pat = Pattern.compile(regEx);

    /**
     * 判断字符串中是否含有中文
     */
    public static boolean checkConChinese(String str) {
        Matcher matcher = pat.matcher(str);
        return matcher.find();
    }

    public static String getPinYin(String chinese) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(
                chinese);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list yields an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 2: pinyin token
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    // Other token types contribute their source text unchanged before the final
                    // lowercasing.
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
}
