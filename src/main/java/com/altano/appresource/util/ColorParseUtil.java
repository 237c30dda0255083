/*
 * Formats a packed ARGB int as an eight-digit uppercase hex string with a leading hash.
 */
package com.altano.appresource.util;

public class ColorParseUtil {


    /**
     * 转成 #AARRGGBB 格式的颜色字符串，类似：#FF008BFF
     */
    public static String toColorStr(int color) {
        return String.format("#%08X", color & 0xFFFFFFFF);
    }
}
