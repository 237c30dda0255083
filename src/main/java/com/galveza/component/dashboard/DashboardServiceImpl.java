/*
 * Registers the dashboard service with ARouter under its route; init does nothing, so the service
 * holds no state.
 */
package com.galveza.component.dashboard;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveza.export.dashboard.DashboardRouterTable;
import com.galveza.export.dashboard.IDashboardService;

/**
 * 仪表盘服务
 */
@Route(path = DashboardRouterTable.SERVICE_DASH_BOARD)
public class DashboardServiceImpl implements IDashboardService {

    @Override
    public void init(Context context) {
    }
}
