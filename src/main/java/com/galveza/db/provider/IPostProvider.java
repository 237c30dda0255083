/*
 * Extends IProvider with string codes "0" to "5" for post kinds, plus a getter reporting which
 * code applies.
 */
package com.galveza.db.provider;

public interface IPostProvider extends IProvider{

    String TEXT_POST = "0";         // 纯文本
    String IMAGE_POST = "1";        // 纯图帖
    String TEXT_IMAGE_POST = "2";   // 文本图帖
    String URL_POST = "3";          // 链接
    String FILE_POST = "4";         // 文件
    String TEXT_FILE_POST = "5";    // 文本文件帖

    String getPosterType();
}
