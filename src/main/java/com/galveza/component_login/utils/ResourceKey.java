package com.galveza.component_login.utils;

/**
 * Keys that name custom welcome-page and login-page images.
 */
public class ResourceKey {
    /**
     * 自定义页欢迎页 logo 图标
     */
    public static final String WELCOME_LOGO_KEY = "welcome_logo_key";

    /**
     * 自定义页欢迎页 背景图片
     */
    public static final String WELCOME_BG_KEY = "welcome_bg_key";

    /**
     * 自定义页登录页 logo 图标
     */
    public static final String LOGIN_LOGO_KEY = "login_logo_key";

    /**
     * 自定义页登录页 背景图片
     */
    public static final String LOGIN_BG_KEY = "login_bg_key";
}
