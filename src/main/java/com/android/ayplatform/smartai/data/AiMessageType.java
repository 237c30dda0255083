package com.android.ayplatform.smartai.data;

import java.io.Serializable;

/**
 * Kinds of message body; the adapter turns APP with zero or one entries and SIGN into TEXT after
 * handling them once.
 */
public enum AiMessageType implements Serializable {
    //加载状态
    TYPE_LOADING,
    //文本
    TYPE_TEXT,
    //应用
    TYPE_APP,
    //用户列表
    TYPE_PERSON,
    //签批
    TYPE_SIGN, ;
}
