/*
 * Checks a content type string against a fixed allow-list of script, style, HTML, image and font
 * MIME types. The list is filled once in the static block and only read afterwards.
 */
package com.galveza.hybrid.offline.utils;

import java.util.ArrayList;
import java.util.List;

public class MimeTypeUtils {

    /**
     * 这里只根据文件的content_type是否匹配，来校验文件是否合法
     */
    private static final List<String> supportMineTypeList = new ArrayList<>();

    static {
        //js
        supportMineTypeList.add("application/javascript");
        //ttf 字体库格式
        supportMineTypeList.add("application/x-font-ttf");
        //eot 字体文件
        supportMineTypeList.add("application/vnd.ms-fontobject");
        //woff 字体文件
        supportMineTypeList.add("application/font-woff");
        //js
        supportMineTypeList.add("text/javascript");
        //css
        supportMineTypeList.add("text/css");
        //html
        supportMineTypeList.add("text/html");
        //ico 后缀的文件
        supportMineTypeList.add("image/x-icon");
        //jpg 后缀的图片
        supportMineTypeList.add("image/jpeg");
        //png 后缀的图片
        supportMineTypeList.add("image/png");
        //webp 格式的图片
        supportMineTypeList.add("image/webp");
        //gif
        supportMineTypeList.add("image/gif");
        //svg格式的图片
        supportMineTypeList.add("image/svg+xml");
        //ttf格式字体文件
        supportMineTypeList.add("font/ttf");
        //woff 格式字体文件
        supportMineTypeList.add("font/woff");
    }

    /**
     * Matching is exact and case-sensitive through List.contains. A value with parameters, such as
     * "text/html; charset=utf-8", or with upper-case letters returns false.
     */
    public static boolean checkIsSupportMimeType(String mimeType) {
        // A null type is reported as unsupported without looking it up.
        if (null == mimeType) {
            return false;
        }
        return supportMineTypeList.contains(mimeType);
    }

}
