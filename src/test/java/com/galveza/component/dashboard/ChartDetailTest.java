/*
 * Checks the dashboard served by the test server, and a chart's detail page reached through the
 * web bridge. The charts screen is opened and awaited until its list fragment exists, then the
 * dashboard HTML is fetched straight over HTTP. A page is loaded in the browser screen and its
 * finish is signalled by hand. A JSON call to the bridge's native handler then opens the detail
 * screen, whose web view must load the chart URL built from the chart id and mode.
 */
package com.galveza.component.dashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.altano.appresource.entity.WebBrowserParam;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.WebBrowserActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.component.webview.JsBridgeJavaScriptInterface;
import com.galveza.component.webview.JsBridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The dashboard's charts page, and a chart's detail page opened from a page through the bridge. */
@RunWith(HostRunner.class)
public class ChartDetailTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    private static String get(String url) throws Exception {
        // A blocking call on the test thread; the whole body is read as one string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void chartsAndAChartsDetail() throws Exception {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        DashboardChartsActivity charts = Robolectric.buildActivity(DashboardChartsActivity.class).setup().get();
        // The list fragment is added later, so the wait polls for it by tag.
        PlatformRule.waitFor(() -> charts.dashboardFragment.getChildFragmentManager().findFragmentByTag("DashboardChartsListViewFragment") != null);
        String dashboard = platform.url + "space-ent1/m/bigdata/dashboard";
        assertTrue(get(dashboard).contains("data-chart-id=\"ch_leave\" data-chart-mode=\"bar\">月度请假人数 10<"));

        String url = platform.url + "microapp/h5/ent1/app/!/workflow/app_leave";
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(url);
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("webBrowserParam", param)).setup().get();
        android.webkit.WebView system = page.browserFragment.getWebView().getSystemWebView();
        ShadowWebView web = shadowOf(system);
        PlatformRule.waitFor(() -> url.equals(web.getLastLoadedUrl()));
        // The shadow web view only records loads, so the page-finished callback a real load would
        // send is called by hand.
        web.getWebViewClient().onPageFinished(system, url);
        // The tracker is created before the bridge call so that it sees the screen the call
        // starts.
        Screens screens = new Screens();
        ((JsBridgeJavaScriptInterface) web.getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME)).callNativeHandler(
                "{\"handlerName\":\"openChartDetail\",\"data\":{\"title\":\"月度请假人数\",\"chart_id\":\"ch_leave\",\"chart_mode\":\"bar\",\"entId\":\"ent1\"}}");
        DashboardChartDetailActivity detail = (DashboardChartDetailActivity) screens.settle(1000);
        ShadowWebView chart = shadowOf(detail.browserFragment.getWebView().getSystemWebView());
        String chartUrl = platform.url + "space-ent1/m/bigdata/chart/ch_leave?chartMode=bar&from=portal&chartFromField=dashboard";
        // The message's chart_id and chart_mode appear as the path segment and the chartMode
        // parameter of this URL.
        PlatformRule.waitFor(() -> chartUrl.equals(chart.getLastLoadedUrl()));
        String chartPage = get(chartUrl);
        assertTrue(chartPage, chartPage.contains("<h1>月度请假人数</h1>") && chartPage.contains("<tr><td>11月</td><td>5</td></tr>"));
    }
}
