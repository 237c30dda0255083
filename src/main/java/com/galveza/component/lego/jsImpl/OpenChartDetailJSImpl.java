/*
 * Handles the JS call "openChartDetail": it reads title, chart_id, chart_mode and entId from the
 * call data and opens the dashboard detail page with them, fixed "portal" and "dashboard" values,
 * and three empty strings.
 */
package com.galveza.component.lego.jsImpl;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.dashboard.DashboardServiceUtil;

/**
 * name : OpenChartDetailJSImpl <br>
 * description : 打开图表详情 <br>
 */

public class OpenChartDetailJSImpl extends JsTemplateAbsImpl{
    @Override
    public String getJSName() {
        return "openChartDetail";
    }

    @Override
    public void jsToNative() {
        String title = data.optString("title");
        String id = data.optString("chart_id");
        String basicmode = data.optString("chart_mode");
        String entId = data.optString("entId");
        DashboardServiceUtil.navigateDashboardDetailPage(context, title, id, basicmode, "portal", "dashboard",
                "", "", "", entId);
    }
}
