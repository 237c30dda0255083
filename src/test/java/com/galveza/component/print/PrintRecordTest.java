/*
 * Opens the web browser activity on a record page of the signed-in server, finishes the load by
 * hand and sends the bridge a printData call naming the record, as the page's script would. The
 * print service from PrintServiceUtil is cast to SystemPrintService so the test can read the lines
 * it was last asked to print. Waiting on lastLines covers the server fetch that comes before
 * printing.
 */
package com.galveza.component.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.altano.appresource.entity.WebBrowserParam;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.WebBrowserActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.component.print.api.util.PrintServiceUtil;
import com.galveza.component.webview.JsBridgeJavaScriptInterface;
import com.galveza.component.webview.JsBridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A record's page asks the bridge to print it; its print sheet from the server goes to Android's print manager. */
@RunWith(HostRunner.class)
public class PrintRecordTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Test
    public void recordPageprintsTheRecordSheet() {
        // Cached before the activity is built, matching the ent1 segment of the page address.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        String url = platform.url + "microapp/h5/ent1/app/!/information/app_customer";
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(url);
        // The page address reaches the activity only inside a WebBrowserParam extra under the
        // "webBrowserParam" key.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("webBrowserParam", param)).setup().get();
        android.webkit.WebView system = browser.browserFragment.getWebView().getSystemWebView();
        ShadowWebView web = shadowOf(system);
        // Waits until the view has been asked to load exactly this address; only then does
        // onPageFinished apply to it.
        PlatformRule.waitFor(() -> url.equals(web.getLastLoadedUrl()));
        web.getWebViewClient().onPageFinished(system, url);

        SystemPrintService printer = (SystemPrintService) PrintServiceUtil.getPrintService();
        JsBridgeJavaScriptInterface bridge = (JsBridgeJavaScriptInterface) web.getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
        // The data names the record to print by its space, app type, app, table and instance ids.
        bridge.callNativeHandler("{\"handlerName\":\"printData\",\"data\":{\"spaceId\":\"ent1\",\"appType\":\"information\","
                + "\"appId\":\"kh\",\"tableId\":\"t_kh\",\"instanceId\":\"r1\"},\"callbackId\":\"js_1\"}");
        PlatformRule.waitFor(() -> printer.lastLines != null);
        // The first printed line is checked on its own; the rest are checked by containment, as
        // "label：value" pairs.
        assertEquals("示例科技", printer.lastLines.get(0));
        assertTrue(printer.lastLines.toString(), printer.lastLines.contains("标题：华东贸易有限公司"));
        assertTrue(printer.lastLines.contains("负责人：演示用户"));
    }
}
