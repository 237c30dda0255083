/*
 * String constants for field type names, plus a check for whether a type is one of the twelve user
 * types listed in the switch. Among the constants, only TYPE_SYSTEM counts as a non-user type.
 */
package com.galveza.flowbase.model.field;

import android.text.TextUtils;

public class FieldType {
    public static final String TYPE_STRING = "string";//单行文本
    public static final String TYPE_NUMBER = "number";//数字
    public static final String TYPE_SYSTEM = "system";//系统
    public static final String TYPE_IDENTIFIER = "identifier";//流水号
    public static final String TYPE_TEXT = "text";//多行文本
    public static final String TYPE_ZONE = "zone";//段落
    public static final String TYPE_RADIO = "radio";//单选
    public static final String TYPE_MULTIPLE = "multiple";//多选
    public static final String TYPE_ATTACHMENT = "attach";//附件
    public static final String TYPE_DATETIME = "datetime";//日期
    public static final String TYPE_ORG = "org";//部门选择
    public static final String TYPE_LOC = "loc";//地理位置
    public static final String TYPE_USERINFO = "userinfo";//用户选择

    /**
     * 判断字段是不是用户字段
     */
    public static boolean isFieldByUser(String fieldType) {
        // Guards the switch, because switching on a null String throws NullPointerException. An
        // empty string also returns false.
        if (TextUtils.isEmpty(fieldType)) {
            return false;
        }
        // The match is exact and case-sensitive. "number" returns true, while "system", "label" or
        // "Number" hit the default branch and return false.
        switch (fieldType) {
            case FieldType.TYPE_STRING: //单行文字
            case FieldType.TYPE_NUMBER: //数字
            case FieldType.TYPE_IDENTIFIER: //标识ID
            case FieldType.TYPE_TEXT: //多行文字
            case FieldType.TYPE_ZONE://段落
            case FieldType.TYPE_RADIO: //单选框
            case FieldType.TYPE_MULTIPLE://复选框
            case FieldType.TYPE_ATTACHMENT://附件
            case FieldType.TYPE_DATETIME://时间
            case FieldType.TYPE_ORG: //组织控件
            case FieldType.TYPE_LOC://地理位置
            case FieldType.TYPE_USERINFO: //用户控件
                return true;
            default: //系统字段
                return false;
        }

    }
}
