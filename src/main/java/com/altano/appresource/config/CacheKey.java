/*
 * Defines the string keys under which values are stored in a cache. The keys down to
 * LOGIN_DOUBLE_CHECK_STATUS share the CacheKey_ prefix from HEAD; for example, USER_ID is
 * CacheKey_USER_ID and KEY_OFFLINE_NOTICE is CacheKey_offline_notice. The keys from
 * MICRO_SERVICE_TOKEN onward are bare literals without that prefix.
 */
package com.altano.appresource.config;

public class CacheKey {
    /** 头部 */
    public static final String HEAD = "CacheKey_";

    /** 用户 */
    public static final String USER = HEAD + "USER";

    /** 用户ID */
    public static final String USER_ID = HEAD + "USER_ID";

    /** 用户企业ID */
    public static final String USER_ENT_ID = HEAD + "USER_ENT_ID";

    /** 未读消息  */
    public static final String KEY_OFFLINE_NOTICE = HEAD+"offline_notice";

    /** 即时通讯Token  */
    public static final String IM_TOKEN = HEAD +"IM_TOKEN";

    /** 记录登录的相关信息(服务器配置地址，空间地址，空间名称) */
    @Deprecated
    public static final String SAVE_LOGIN_DATA = HEAD + "login_data";

    /** 记录登录的各种信息(用户手机号、密码、空间名称、服务器配置地址、空间地址)手机号 */
    public static final String SAVE_LOGIN_PHONE = HEAD + "login_phone";

    /** 记录登录的各种信息(用户手机号、密码、空间名称、服务器配置地址、空间地址)密码 */
    public static final String SAVE_LOGIN_PASSWORD = HEAD + "login_password";

    /** 记录登录的各种信息(用户手机号、密码、空间名称、服务器配置地址、空间地址)空间名称 */
    public static final String SAVE_LOGIN_NAME = HEAD + "login_name";

    /** 登录页面（以帐号方式登录的账号、空间、地址、密码四个KEY值前缀 */
    public static final String SAVE_LOGIN_ACCOUNT = HEAD + "login_account";

    /** 记录登录的各种信息(用户手机号、密码、空间名称、服务器配置地址、空间地址)密钥 */
    @Deprecated
    public static final String SAVE_LOGIN_DATA_KEY = HEAD + "login_data_key";

    /** 记录用户的ID */
    public static final String LOGIN_USER_ID = HEAD + "login_userid";

    /** 记录登录中二次认证的状态 */
    public static final String LOGIN_DOUBLE_CHECK_STATUS = HEAD + "login_double_check_status";

    /**
     * From here on, keys are not built from HEAD, so this one is stored as microServiceToken
     * exactly as written.
     */
    public static final String MICRO_SERVICE_TOKEN="microServiceToken";

    public static final String AGREEMENT_STATUS = "agreement_status";

    public static final String APP_TEXT_SIZE = "app_text_size";

    /**
     * Literal key app_theme, stored without the CacheKey_ prefix.
     */
    public static final String APP_THEME = "app_theme";

    public static final String APPLET_WEB_FLOAT = "floatWeb";

    /**
     * The two doraemonkit keys are plain literals too, matched as the exact strings shown.
     */
    public static final String DORAEMONKIT_QCHAT_KEY = "doraemonkit_qchat_key";

    public static final String DORAEMONKIT_APP_URL = "doraemonkit_app_url";

    public static final String AVATAR = "avatar";

    /**
     * The last bare key, ai_need_notice, also carries no prefix.
     */
    public static final String AI_NEED_NOTICE = "ai_need_notice";
}
