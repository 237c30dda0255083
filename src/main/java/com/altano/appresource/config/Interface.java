/*
 * Groups route fragments into two nested constant holders: AdvancedApp, with leading-slash module
 * paths, and Menu, with workflow and information fragments. MENUWF and MENUINFO end in app=, so a
 * caller appends an app identifier; for example, MENUWF + id gives /form?module=workflow&app=id.
 */
package com.altano.appresource.config;

public final class Interface {

    public static final class AdvancedApp {

        /** 工作圈 */
        public static final String WORKCIRCLE = "/workCircle";

        /** 签到 */
        public static final String SIGNIN = "/signIn";

        /** 仪表盘 */
        public static final String DASHBOARD = "/dashboard";
    }

    public static final class Menu {

        /** 后台参数 工作流 */
        public static final String MENUPARAMTERWORKFLOW1 = "/app/!/workflow";

        /** 后台参数 工作流表单 */
        public static final String MENUWF = "/form?module=workflow&app=";

        /** 后台参数 信息 */
        public static final String MENUINFO1 = "/app/!/information";

        /** 后台参数 信息表单 */
        public static final String MENUINFO = "/form?module=information&app=";

        /** 详情 */
        public static final String DETAIL_TAG = "/detail";
    }

}
