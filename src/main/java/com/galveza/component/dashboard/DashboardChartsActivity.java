/*
 * Hosts a HomeDashboardFragment built with a back-title config and a true flag. The fragment
 * replaces the charts content container and is registered as the current fragment. hideHeadView
 * returns true for this screen.
 */
package com.galveza.component.dashboard;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.TitleConfigUtil;
import com.galveza.export.dashboard.DashboardRouterTable;

/**
 * 仪表盘图表页面: the home dashboard with a back title, its charts loaded at once.
 */
@Route(path = DashboardRouterTable.PATH_PAGE_DASH_BOARD_CHARTS)
public class DashboardChartsActivity extends BaseActivity {

    public HomeDashboardFragment dashboardFragment;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_dashboard_activity_charts);
        dashboardFragment = HomeDashboardFragment.newInstance(TitleConfigUtil.genTitleConfig("仪表盘-返回"), true);
        // commitAllowingStateLoss lets the transaction go through even if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_charts_content, dashboardFragment).commitAllowingStateLoss();
        setCurrentFragment(dashboardFragment);
    }
}
