/*
 * Opens one dashboard chart's page in a WebBrowserFragment titled with the "title" extra. The page
 * URL is built from the network base URL, an enterprise id and the chart id, with the non-empty
 * optional extras appended as query parameters. The fragment is committed synchronously, so it is
 * attached before it is registered as the current fragment.
 */
package com.galveza.component.dashboard;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.galveza.export.dashboard.DashboardRouterTable;

import app.unsupported.WebBrowserFragment;

/**
 * 图表详情: one dashboard chart's H5 page ({URL}space-{entId}/m/bigdata/chart/{chart_id}, the other extras of
 * DashboardServiceUtil.navigateDashboardDetailPage as its query) in the in-app browser, titled with the chart.
 */
@Route(path = DashboardRouterTable.PATH_PAGE_DASH_BOARD_DETAIL)
public class DashboardChartDetailActivity extends BaseActivity {

    public WebBrowserFragment browserFragment;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_dashboard_activity_charts);
        String entId = getIntent().getStringExtra("entId");
        // With no entId extra, the cached user enterprise id is used, falling back to an empty
        // string.
        if (TextUtils.isEmpty(entId)) {
            entId = Cache.get("CacheKey_USER_ENT_ID", "");
        }
        Uri.Builder url = Uri.parse(RetrofitManager.getRetrofitBuilder().getBaseUrl()
                + "space-" + entId + "/m/bigdata/chart/" + Uri.encode(getIntent().getStringExtra("chart_id"))).buildUpon();
        // Each pair maps a query name to its intent extra; for example, extra chart_mode "1"
        // becomes chartMode=1. Empty or missing extras are left out.
        String[][] query = {{"chartMode", "chart_mode"}, {"from", "from"}, {"chartFromField", "chart_from_field"},
                {"chartAppId", "chart_app_id"}, {"chartModule", "chart_module"}, {"groupByType", "group_by_type"}};
        for (String[] q : query) {
            String value = getIntent().getStringExtra(q[1]);
            if (!TextUtils.isEmpty(value)) {
                url.appendQueryParameter(q[0], value);
            }
        }
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(url.build().toString());
        param.setUrlTitle(getIntent().getStringExtra("title"));
        browserFragment = WebBrowserFragment.newInstance(param, null);
        // commitNow, rather than commit, so the fragment exists by the time setCurrentFragment
        // runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_charts_content, browserFragment).commitNow();
        setCurrentFragment(browserFragment);
    }
}
