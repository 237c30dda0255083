/*
 * ARouter path constants for the login module; every path starts with the GROUP value, which
 * ARouter takes from the first path segment, so a new path must keep that prefix.
 */
package com.galveza.component.login.api.router;

/**
 * 登录模块路由表
 */
public final class LoginRouterTable {

    public static final String GROUP = "/login";
    /**
     * Api
     */
    public static final String PATH_SERVICE_LOGIN = "/login/api/loginService";

    /**
     * Looked up by BiometricServiceUtil to obtain the IBiometricService provider.
     */
    public static final String PATH_SERVICE_BIOMETRIC = "/login/api/biometric";

    /**
     * 登录
     */
    public static final String PATH_LOGIN = "/login/login";

    /**
     * 密码重置
     */
    public static final String PATH_RESET_PASSWORD = "/login/resetPassword";

    /**
     * 生物识别
     */
    public static final String PATH_FINGER_LOGIN = "/login/finger";

    /**
     * 认证
     */
    public static final String PATH_VERTIFICATION = "/login/vertification";

    /**
     * 注册
     */
    public static final String PATH_REGISTER = "/login/register";
}
