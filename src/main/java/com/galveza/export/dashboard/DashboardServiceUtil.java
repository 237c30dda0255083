/*
 * Static helpers for the dashboard module. One fetches the dashboard provider through ARouter; the
 * others open the chart list and chart detail pages. Each page has a context-free form and a
 * context form. With a FragmentActivity the postcard goes through RxResult with a null callback;
 * any other context, including null, uses plain ARouter navigation.
 */
package com.galveza.export.dashboard;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 仪表盘
 */

public class DashboardServiceUtil {

    /**
     * The provider registered at SERVICE_DASH_BOARD must implement IDashboardService for this cast
     * to hold.
     */
    public static IDashboardService getDashboardService(){
        return (IDashboardService) ARouter.getInstance().build(DashboardRouterTable.SERVICE_DASH_BOARD).navigation();
    }

    /**
     * 跳仪表盘图表列表页面
     */
    public static void navigateDashboardChartsPage(){
        // Opens the same page as the Context overload, but always by plain navigation.
        ARouter.getInstance()
                .build(DashboardRouterTable.PATH_PAGE_DASH_BOARD_CHARTS)
                .navigation();
    }

    /**
     * 跳仪表盘图表列表页面
     */
    public static void navigateDashboardChartsPage(Context context){
        Postcard postcard = ARouter.getInstance()
                .build(DashboardRouterTable.PATH_PAGE_DASH_BOARD_CHARTS);
        if (context instanceof FragmentActivity){
            RxResult.in((FragmentActivity)context).start(postcard , null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 跳仪表盘图表详情
     */
    public static void navigateDashboardDetailPage(String title, String chartId, String chartMode, String from,
                                                   String chartFromField, String chartAppId, String chartModule,
                                                   String groupByType, String entId){
        // Passes a null context, so the detail page is always opened by plain navigation.
        navigateDashboardDetailPage(null, title, chartId, chartMode, from,
                chartFromField, chartAppId, chartModule, groupByType, entId);
    }

    /**
     * 跳仪表盘图表详情
     */
    public static void navigateDashboardDetailPage(Context context, String title, String chartId, String chartMode,
                                                   String from, String chartFromField, String chartAppId,
                                                   String chartModule, String groupByType, String entId){
        // Every argument is put under a fixed extra key, with no emptiness check, so null strings
        // go in as they are. Six of the nine keys are snake_case, such as chart_id, while entId is
        // camelCase.
        Postcard postcard = ARouter.getInstance()
                .build(DashboardRouterTable.PATH_PAGE_DASH_BOARD_DETAIL)
                .withString("title" , title)
                .withString("chart_id" , chartId)
                .withString("chart_mode" , chartMode)
                .withString("from" , from)
                .withString("chart_from_field" , chartFromField)
                .withString("chart_app_id" , chartAppId)
                .withString("chart_module" , chartModule)
                .withString("group_by_type" , groupByType)
                .withString("entId" , entId);

        if (context instanceof FragmentActivity){
            RxResult.in((FragmentActivity)context).start(postcard , null);
        }else {
            postcard.navigation();
        }
    }

}
