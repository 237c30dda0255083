/*
 * Drives the dashboard charts screen under Robolectric. Setup caches the enterprise id and chat
 * flag, builds the activity, idles the main looper so the nested charts fragment is attached, then
 * keeps that fragment and its underlying system WebView. Robolectric's WebView runs no page, so
 * each test fires the view client's callbacks itself and calls the registered JS bridge object
 * directly, as the page's script would. The looper is idled again wherever a native answer may be
 * posted to the main thread.
 */
package com.galveza.component.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.android.ayplatform.host.HostRunner;
import com.galveza.component.webview.JsBridgeJavaScriptInterface;
import com.galveza.component.webview.JsBridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import app.dashboard.fragment.DashboardChartsFragment;

/** The dashboard page: its H5 charts load in the bridge web view, and the page talks to the screen through the JS bridge. */
@RunWith(HostRunner.class)
public class DashboardTest {

    private DashboardChartsActivity activity;
    private DashboardChartsFragment charts;
    private android.webkit.WebView page;

    @Before
    public void openDashboard() {
        // The enterprise id becomes the space-ent1 segment of the loaded address, so it must be
        // cached before the activity is built.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("hasChat", true);
        activity = Robolectric.buildActivity(DashboardChartsActivity.class).setup().get();
        // Runs posted main-thread work so the child fragment is attached before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        charts = (DashboardChartsFragment) activity.dashboardFragment.getChildFragmentManager()
                .findFragmentByTag("DashboardChartsListViewFragment");
        page = charts.webLayout.getJsBridgeWebView().getSystemWebView();
    }

    private ShadowWebView web() {
        return shadowOf(page);
    }

    @Test
    public void chartsPageLoadsAndAsksForTheShareButton() {
        // The expected address is the Retrofit base URL followed by the enterprise path built from
        // the cached id.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-ent1/m/bigdata/dashboard";
        assertEquals(url, web().getLastLoadedUrl());

        // No load ever finishes on its own here; firing onPageFinished is what injects the bridge
        // script checked on the next line.
        web().getWebViewClient().onPageFinished(page, url);
        assertTrue(web().getLastEvaluatedJavascript().contains("window.JsBridge={"));

        JsBridgeJavaScriptInterface bridge = (JsBridgeJavaScriptInterface) web().getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
        AYTitleLayout title = activity.findViewById(R.id.fragment_dashboard_title_layout);
        // The first call carries a callbackId and the second none; both must toggle the title's
        // second right view, and the looper is idled after each so any posted UI change lands
        // before the check.
        bridge.callNativeHandler("{\"handlerName\":\"isShowShareBtn\",\"data\":{\"isShowShareBtn\":false},\"callbackId\":\"js_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, title.getRightSecondView().getVisibility());
        bridge.callNativeHandler("{\"handlerName\":\"isShowShareBtn\",\"data\":{\"isShowShareBtn\":true}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, title.getRightSecondView().getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorLayoutUntilAReloadSucceeds() {
        String url = web().getLastLoadedUrl();
        // An error followed by the finish of that same load must leave the error layout up in
        // place of the web layout.
        web().getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        web().getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, charts.errorLayout.getVisibility());
        assertEquals(View.GONE, charts.webLayout.getVisibility());

        // The click reloads; a finish with no error before it must swap the two layouts back.
        charts.errorButton.performClick();
        web().getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, charts.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, charts.webLayout.getVisibility());
    }
}
