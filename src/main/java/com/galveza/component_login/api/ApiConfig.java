/*
 * Relative endpoint paths for the login module's network calls. Most are built from the sapi and
 * api2 prefixes, so they resolve against the configured base URL.
 */
package com.galveza.component_login.api;

public class ApiConfig {

    /**
     * The prefixes are joined with no separator; each path constant adds its own leading slash.
     */
    private static final String SAPI = "sapi";
    private static final String API2 = "api2";

    // user info
    public static final String REQ_USER_INFO = SAPI + "/user/entuser/info";

    // login
    public static final String REQ_LOGIN_V2 = SAPI + "/sysuser/oauth/login";
    public static final String REQ_VERIFY_TWO = SAPI + "/sysuser/oauth/verifyTwo";

    // get sms verify code
    public static final String REQ_GET_SMS = API2 + "/verifycode/sms/send/userlogin";

    // get theme
    public static String REQ_TOKEN = API2 + "/user/token";
    public static final String GET_THEME = API2 + "/home/apphomepage";
    /**
     * It begins with a slash and uses napi, so Retrofit resolves it from the host root rather than
     * under the base URL's path.
     */
    public static final String OAUTH_CONFIG = "/napi/home/appGetOauth2GetConfig";

    // Login PWFree
    public static final String REQ_PHONE_LOGIN = SAPI + "/sysuser/oauth/smsLogin";
    public static final String REQ_PHONE_LOGIN_CODE = SAPI + "/sysuser/oauth/sendCode";

    /*password reset*/
    public static final String REQ_PSW_RESET_CHECK_CODE = API2 + "/user/userpwd/checkcode";
    public static final String REQ_PSW_RESET_SEND_CODE = API2 + "/user/userpwd/sendcode";
    public static final String REQ_PSW_RESET_SET = API2 + "/user/userpwd/retrievepwd";

    /*企业自定义密码规则*/
    public static final String REQ_ENT_ID_BY_ENT_NAME = "sapi/sysuser/enterprise/customPwd/rule/getEnterpriseIdByName";

    /**
     * Two OpenID lookups exist under different prefixes; the Api interface uses GET_UID_BY_OPENID.
     */
    public static final String REQ_OAUTH_THIRD = SAPI + "/sysuser/oauth/getUIdByOpenId";
    public static final String REQ_MOBILE_THIRD_OAUTH = SAPI +"/sysuser/oauth/mobileThirdOauth";
    public static final String REQ_OAUTH_THIRD_BIND = SAPI +"/useroauth/mobileBind";
    public static final String AUTH_STATUS = SAPI + "/useroauth/oauthList";
    public static final String APP_BIND = API2+"/oauth2/bind/appBind";
    public static final String GET_UID_BY_OPENID = API2+"/oauth2/connect/getUIdByOpenId";
    public static final String APP_UNBIND = SAPI + "/useroauth/v2/unbindUserAuth";

}
