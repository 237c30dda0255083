/*
 * Shared route fragments, application IDs and link patterns for jump and link handling. The
 * VIEW_H5 and DETAIL_H5 values are anchored regular expressions, while the other values are
 * literal path fragments.
 */
package com.galveza.export.router;

public interface LinkApp {
    // 考勤签到
    String ADVANCE_APP_SIGNIN = "/signIn";
    // 吾空间
    String ADVANCE_APP_DASHBOARD = "/dashboard";
    // 工作圈
    String ADVANCE_APP_WORKCIRCLE = "/workCircle";

    // 传感器定位
    String SENSOR_LOC = "/mobileview/pointParse";
    // 视频监控
    String VIDEO_LOC = "/mobileview/video";

    // 应用ID
    String APP_DF = "information";  // 信息管理
    String APP_WF = "workflow";  // 流程

    // 大详情新编辑器在线编辑链接
    String VIEW_H5_DF = "^/microapp/h5/[A-Za-z0-9]+/app/!/information/[A-Za-z0-9]+$"; // 信息管理
    /**
     * Both ^ and $ anchor this pattern, so "/microapp/h5/ab12/app/!/workflow/x9" matches, but the
     * same path with a trailing slash or query string does not.
     */
    String VIEW_H5_WF = "^/microapp/h5/[A-Za-z0-9]+/app/!/workflow/[A-Za-z0-9]+$"; // 流程

    // 大查看在线编辑链接
    String VIEW_DF = "/app/!/information";
    /**
     * These are literal strings with no regex anchors.
     */
    String VIEW_WF = "/app/!/workflow";

    /**
     * 大详情新在线编辑链接
     */
    String DETAIL_H5 = "^/microapp/h5/[A-Za-z0-9]+/lego-app-form$";
    // 大详情编辑器在线编辑链接
    String DETAIL_APP = "/detail";
    // 大事项详情
    String DETAIL_APP1 = "/form";
    // 大详情新编辑器在线编辑链接
    String DETAIL_APP_NEW = "/lego-app-form";
}
