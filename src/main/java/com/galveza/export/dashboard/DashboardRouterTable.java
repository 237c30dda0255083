/*
 * Route path constants for the dashboard module: a group prefix, the dashboard provider service
 * path and two page paths.
 */
package com.galveza.export.dashboard;

/**
 * 仪表盘
 */
public interface DashboardRouterTable {

    String PATH_GROUP_DASH_BOARD = "/dashboard";

    /**
     * 服务
     */
    String SERVICE_DASH_BOARD = "/dashboard/api/dashboardService";

    /**
     * 页面
     */
    String PATH_PAGE_DASH_BOARD_DETAIL = "/dashboard/chartDetail";
    String PATH_PAGE_DASH_BOARD_CHARTS = "/dashboard/charts";


}
