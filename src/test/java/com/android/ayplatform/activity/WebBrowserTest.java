/*
 * Drives the in-app browser against the local platform server of a PlatformRule logged in as demo.
 * Each test builds a WebBrowserParam, opens WebBrowserActivity through ARouter, and reaches the
 * system WebView's Robolectric shadow through page. Some tests call onPageFinished by hand, take
 * the JS bridge interface from the shadow, and send it handler messages; they then check the
 * JavaScript evaluated in reply or the screen that opens. The menu test goes through tap, which
 * uses menuRow and indexOf to find an item by its hint. FakeRequest feeds shouldInterceptRequest,
 * and setUp points Cache and BaseInfo.URL at the same enterprise and server for every test.
 */
package com.android.ayplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.menu.GlobalMenuDialog;
import com.galveza.component.webview.JsBridgeJavaScriptInterface;
import com.galveza.component.webview.JsBridgeWebView;
import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.utils.OfflineFileUtils;
import com.galveza.hybrid.offline.utils.OfflinePackageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.remote.config.AppAssetsLoader;
import app.menu.item.GlobalMenuItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The in-app browser: light apps with the JS bridge and the global menu on a web page. */
@RunWith(HostRunner.class)
public class WebBrowserTest {

    /**
     * Tests append paths such as "microapp/..." to platform.url with no slash of their own, so the
     * url ends in a slash.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void setUp() {
        // "ent1" matches the entId that lightApp sets and the /ent1/ segment of the tested paths.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        BaseInfo.URL = platform.url.substring(0, platform.url.length() - 1);
    }

    /**
     * Uses a fresh OkHttpClient, not the app's, to read a page body as the server sends it, since
     * the shadowed WebView fetches nothing.
     */
    static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * The Screens is created before the navigation starts the activity; the cast fails with
     * ClassCastException if another screen comes up.
     */
    static WebBrowserActivity open(WebBrowserParam param) {
        Screens screens = new Screens();
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", param).navigation();
        return (WebBrowserActivity) screens.settle(1000);
    }

    /**
     * Marks the page as a business H5 page of enterprise ent1, with module as the app type and
     * appId as the app id; this is how the tests mark a light app, while a plain link leaves these
     * unset.
     */
    static WebBrowserParam lightApp(String url, String module, String appId) {
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(url);
        param.setBusinessH5(true);
        param.setEntId("ent1");
        param.setAppType(module);
        param.setAppId(appId);
        return param;
    }

    /**
     * Unwraps the fragment's web view down to the android.webkit.WebView, which is the object
     * shadowOf accepts.
     */
    static android.webkit.WebView page(WebBrowserActivity browser) {
        return browser.browserFragment.getWebView().getSystemWebView();
    }

    /** The app center's light app loads from the server, its page calls native handlers; the shared script comes from the offline package once appAssets has it. */
    @Test
    public void lightAppTalksThroughTheBridgeOnlineAndFromItsOfflinePackage() throws Exception {
        String url = platform.url + "microapp/h5/ent1/app/!/information/app_notice";
        WebBrowserActivity browser = open(lightApp(url, "information", "app_notice"));
        android.webkit.WebView system = page(browser);
        ShadowWebView web = shadowOf(system);
        // The browser loads the url asynchronously, so the test waits until the shadow records it
        // as the last loaded url.
        PlatformRule.waitFor(() -> url.equals(web.getLastLoadedUrl()));
        assertTrue(get(url).contains("<title>公司公告</title>"));

        // The shadow never finishes a load itself, so the page-finished callback is fired by hand
        // before the bridge interface is read.
        web.getWebViewClient().onPageFinished(system, url);
        JsBridgeJavaScriptInterface bridge = (JsBridgeJavaScriptInterface) web.getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
        // A bridge message names the handler, carries its data and a callbackId; the reply is
        // evaluated as a call to JsBridge._onNativeCallback with that same id, here "js_1"
        // followed by an object.
        bridge.callNativeHandler("{\"handlerName\":\"getDeviceInfo\",\"data\":{},\"callbackId\":\"js_1\"}");
        assertTrue(web.getLastEvaluatedJavascript().startsWith("window.JsBridge&&JsBridge._onNativeCallback(\"js_1\",{"));
        // Unlike getDeviceInfo, flowNodeBatch answers with a quoted JSON string, {"success":0},
        // rather than an object literal; flowDatas is "none".
        bridge.callNativeHandler("{\"handlerName\":\"flowNodeBatch\",\"data\":{\"entId\":\"ent1\",\"appId\":\"app_leave\",\"flowDatas\":\"none\"},\"callbackId\":\"js_2\"}");
        assertEquals("window.JsBridge&&JsBridge._onNativeCallback(\"js_2\",\"{\\\"success\\\":0}\")", web.getLastEvaluatedJavascript());

        String script = platform.url + "microapp/h5/static/lego.js";
        // A null result means the request is not served locally, so the WebView would fetch the
        // shared script over the network.
        assertNull(web.getWebViewClient().shouldInterceptRequest(system, new FakeRequest(script)));
        List<OfflineResourceInfo> packages = new ArrayList<>();
        AppAssetsLoader.loadAppAssets(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The callback's string is a JSON object whose "data" field holds the list of
                // offline packages.
                packages.addAll(JSON.parseArray(JSON.parseObject(s).getString("data"), OfflineResourceInfo.class));
            }
        });
        PlatformRule.waitFor(() -> !packages.isEmpty());
        // The package as the server lists and serves it, stored where the offline manager keeps its packages
        // (the app's FileDownloader needs its download service, which does not run on this host).
        OfflineResourceInfo info = packages.get(0);
        // The first listed package's dist zip is downloaded to a temp file and unzipped into the
        // "cur" folder of the package's business directory.
        java.io.File zip = java.io.File.createTempFile("package", ".zip");
        try (java.io.InputStream in = new OkHttpClient().newCall(new Request.Builder().url(info.getDist()).build()).execute().body().byteStream()) {
            java.nio.file.Files.copy(in, zip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        OfflineFileUtils.unzip(zip, new java.io.File(OfflinePackageUtil.getBisDir(info.getBisName()), "cur"));
        // With the unpacked package in place, the same script request is now answered from it.
        android.webkit.WebResourceResponse offline = web.getWebViewClient().shouldInterceptRequest(system, new FakeRequest(script));
        assertNotNull(offline);
        // The first line of the served file must equal the script stored in the server state's
        // "web" section.
        assertEquals(platform.server.state().section("web").getString("script"), new Scanner(offline.getData()).nextLine());
    }

    /** A page's request for the device location is not granted without asking. */
    @Test
    public void pageLocationRequestIsNotGrantedSilently() {
        String url = platform.url + "microapp/h5/ent1/app/!/information/app_notice";
        WebBrowserActivity browser = open(lightApp(url, "information", "app_notice"));
        // Starts true so the test fails both when the callback is never invoked and when it grants
        // the request.
        boolean[] allowed = {true};
        shadowOf(page(browser)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }

    /** A web form's text and rich-text fields open the app's own editors through the bridge. */
    @Test
    public void webFormOpensTheFieldEditors() {
        String url = platform.url + "microapp/h5/ent1/app/!/information/app_notice";
        WebBrowserActivity browser = open(lightApp(url, "information", "app_notice"));
        android.webkit.WebView system = page(browser);
        ShadowWebView web = shadowOf(system);
        web.getWebViewClient().onPageFinished(system, url);
        JsBridgeJavaScriptInterface bridge = (JsBridgeJavaScriptInterface) web.getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
        Screens screens = new Screens();
        // The text editor takes the field's content, name, editability and the enterprise as
        // spaceId; the next settled screen must be TextUIEdtActivity.
        bridge.callNativeHandler("{\"handlerName\":\"showTextEditor\",\"data\":{\"content\":\"备注\",\"editable\":true,\"name\":\"说明\",\"spaceId\":\"ent1\"},\"callbackId\":\"js_5\"}");
        assertEquals(com.altano.coreflow.workflow.TextUIEdtActivity.class, screens.settle(1000).getClass());
        // The rich-text editor also receives the table and field ids.
        bridge.callNativeHandler("{\"handlerName\":\"showRichTextEditor\",\"data\":{\"content\":\"正文\",\"editable\":true,\"name\":\"内容\",\"spaceId\":\"ent1\",\"tableId\":\"t_notice\",\"fieldId\":\"f_body\"},\"callbackId\":\"js_6\"}");
        assertEquals(com.altano.coreflow.workflow.RichTextEdtActivity.class, screens.settle(1000).getClass());
    }

    /** A web form's data-source magnifier opens its screen with the source's records; a tap hands one back. */
    @Test
    public void webFormOpensTheMagnifier() {
        String url = platform.url + "microapp/h5/ent1/app/!/information/app_notice";
        WebBrowserActivity browser = open(lightApp(url, "information", "app_notice"));
        android.webkit.WebView system = page(browser);
        shadowOf(system).getWebViewClient().onPageFinished(system, url);
        JsBridgeJavaScriptInterface bridge = (JsBridgeJavaScriptInterface) shadowOf(system).getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
        Screens screens = new Screens();
        // fields, fieldNames and fieldTypes are parallel one-entry arrays for f_project, and
        // allField is an empty JSON array passed as a string.
        bridge.callNativeHandler("{\"handlerName\":\"showMagnifyingSelector\",\"data\":{\"entId\":\"ent1\",\"title\":\"所属项目\",\"tableId\":\"t_leave\",\"fieldId\":\"f_project\",\"fields\":[\"f_project\"],\"fieldNames\":[\"所属项目\"],\"fieldTypes\":[\"datasource\"],\"allField\":\"[]\"},\"callbackId\":\"js_7\"}");
        com.altano.coreflow.workflow.DatasourceMagnifierActivity magnifier = screens.until(com.altano.coreflow.workflow.DatasourceMagnifierActivity.class);
        // A row's text reads field name, full-width colon, then the record's value.
        screens.click("所属项目：客户管理系统#@p2");
        assertTrue(magnifier.isFinishing());
        // The result's "fields" extra maps each field id to a JSON-encoded array of the chosen
        // values, here one value.
        assertEquals("{\"f_project\":\"[\\\"客户管理系统#@p2\\\"]\"}", shadowOf(magnifier).getResultIntent().getStringExtra("fields"));
    }

    /** A page asks for a picture as base64; the user picks a small one at full size: the page gets its data, the picture stays. */
    @Test
    public void base64PictureLeavesThePickedPicture() throws Exception {
        String url = platform.url + "microapp/h5/ent1/app/!/information/app_notice";
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        // Writes a small 40 by 30 RGB PNG as the picture to pick.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        Screens.grantRuntimePermissions();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Screens screens = new Screens();
        // The pick is queued before the browser opens, so the picker that chooseImage opens later
        // receives this file.
        screens.pick(photo);
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", lightApp(url, "information", "app_notice")).navigation();
        android.webkit.WebView system = page((WebBrowserActivity) screens.settle(1000));
        ShadowWebView web = shadowOf(system);
        web.getWebViewClient().onPageFinished(system, url);
        JsBridgeJavaScriptInterface bridge = (JsBridgeJavaScriptInterface) web.getJavascriptInterface(JsBridgeWebView.INTERFACE_NAME);
        bridge.callNativeHandler("{\"handlerName\":\"chooseImage\",\"data\":{\"base64\":true,\"sourceType\":[\"album\"]},\"callbackId\":\"js_8\"}");
        // Chooses the album option, checks the picture, selects full size through origin_select,
        // and confirms.
        screens.click("file_dialog_choose_pic");
        screens.click("check_icon");
        screens.click("origin_select");
        screens.click("sure");
        // The reply is evaluated asynchronously; the wait ends once it carries base64Data.
        PlatformRule.waitFor(() -> web.getLastEvaluatedJavascript().contains("base64Data"));
        // The picked file must still exist after its data has been sent to the page.
        assertTrue(photo.isFile());
    }

    /** An app whose view opens a page of the server's with no query gets isEdit as the page's query. */
    @Test
    public void customPageGetsIsEditAsItsQuery() {
        Screens screens = new Screens();
        // The url has no query, so the opened browser's param is expected to end in "?isEdit=1".
        com.galveza.appcenter.navigate.AppNavigateHelper.InstanceHolder.instance.openWebBrowser(0, BaseInfo.URL + "/microapp/h5/ent1/app/!/h5/app_handbook");
        WebBrowserActivity browser = screens.until(WebBrowserActivity.class);
        WebBrowserParam shown = browser.browserFragment.getArguments().getParcelable("webBrowserParam");
        assertEquals(BaseInfo.URL + "/microapp/h5/ent1/app/!/h5/app_handbook?isEdit=1", shown.getUrl());
    }

    /**
     * Searches menuItems, shown in func_list, first, and falls back to actionItems in action_list;
     * the assertion uses the hint as its message when neither list has it.
     */
    private static RecyclerView.ViewHolder menuRow(GlobalMenuDialog menu, String hint) {
        List<GlobalMenuItem> rows = menu.menuItems;
        int list = com.android.ayplatform.wulian.R.id.func_list;
        int at = indexOf(rows, hint);
        if (at < 0) {
            rows = menu.actionItems;
            list = com.android.ayplatform.wulian.R.id.action_list;
            at = indexOf(rows, hint);
        }
        assertTrue(hint, at >= 0);
        RecyclerView rv = menu.dialog.findViewById(list);
        // A RecyclerView creates no row views until measured and laid out, so without this pass
        // findViewHolderForAdapterPosition would find no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 400);
        return rv.findViewHolderForAdapterPosition(at);
    }

    /**
     * Returns the position of the first row whose hint equals the given one, or -1.
     */
    private static int indexOf(List<GlobalMenuItem> rows, String hint) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getHint().equals(hint)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the page's menu and taps the item of that hint. */
    private static void tap(WebBrowserActivity browser, String hint) throws InterruptedException {
        Thread.sleep(550); // the menu button ignores a second tap within half a second
        ((com.android.ayplatform.view.AppletTopNavigationBar) browser.findViewById(com.android.ayplatform.wulian.R.id.fragment_webview_applet_title_layout))
                .getMenuView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The menu service obtained through ARouter is the GlobalMenuDialog whose dialog must now
        // be showing.
        GlobalMenuDialog menu = (GlobalMenuDialog) ARouter.getInstance().build("/anyuan_android/GlobalMenuService").navigation();
        assertTrue(menu.dialog.isShowing());
        menuRow(menu, hint).itemView.performClick();
        // Runs the main looper for 600 ms so the tapped item's action can finish before the test
        // checks its effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A light app's menu (应用 → 费用报销, whose config opens its view as a web page) collects it and shows its about page; a web page's menu copies its link, reloads it, pins it, opens it in the browser and floats it. */
    @Test
    public void globalMenuOnAWebPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = platform.url + "microapp/h5/ent1/app/!/workflow/app_leave";
        Screens screens = new Screens();
        // The app center tab leads through the category 行政办公 to 费用报销, whose config opens its view
        // as a web page.
        MainActivity main = screens.mainScreen("应用");
        screens.click("行政办公");
        screens.click("费用报销");
        WebBrowserActivity applet = screens.until(WebBrowserActivity.class);
        WebBrowserParam shown = applet.browserFragment.getArguments().getParcelable("webBrowserParam");
        // The applet info arrives asynchronously; tapping the menu before it is set would show a
        // menu without the applet's entries.
        PlatformRule.waitFor(() -> shown.getAppletInfo() != null);
        tap(applet, app.getString(com.android.ayplatform.wulian.R.string.qy_app_applet_dialog_collect));
        // Collecting is confirmed on the server: its first app center menu must now hold
        // app_expense.
        PlatformRule.waitFor(() -> platform.server.state().list("appcenter", "menus").getJSONObject(0).toJSONString().contains("app_expense"));
        // 应用's 我的收藏 lists it at once
        com.galveza.appcenter.HomeAppCenterFragment centre = (com.galveza.appcenter.HomeAppCenterFragment) main.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.galveza.appcenter.HomeAppCenterFragment).findFirst().get();
        PlatformRule.waitFor(() -> JSON.toJSONString(centre.menus.get(0)).contains("费用报销"));
        tap(applet, app.getString(com.android.ayplatform.wulian.R.string.qy_resource_about));
        // A new Screens is used here to settle on the about screen opened by the menu tap.
        AboutAppletAppActivity about = (AboutAppletAppActivity) new Screens().settle(1000);
        PlatformRule.waitFor(() -> "费用报销".equals(about.binding.titleText.getText().toString()));

        // No business H5 flag or app ids are set, so this opens an ordinary web page titled 请假.
        WebBrowserParam link = new WebBrowserParam();
        link.setUrl(url);
        link.setUrlTitle("请假");
        WebBrowserActivity browser = open(link);
        ShadowWebView web = shadowOf(page(browser));
        PlatformRule.waitFor(() -> url.equals(web.getLastLoadedUrl()));

        tap(browser, app.getString(com.android.ayplatform.wulian.R.string.qy_resource_copy_link));
        assertEquals(url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        tap(browser, app.getString(com.android.ayplatform.wulian.R.string.qy_resource_refresh));
        // The refresh item must have reloaded the page exactly once.
        assertEquals(1, web.getReloadInvocations());
        tap(browser, app.getString(com.android.ayplatform.wulian.R.string.qy_app_applet_dialog_add_home_shortcut));
        // The pinned shortcut's short label comes from the param's url title.
        assertEquals("请假", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel().toString());
        tap(browser, app.getString(com.android.ayplatform.wulian.R.string.qy_app_applet_dialog_open_web));
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        tap(browser, app.getString(com.android.ayplatform.wulian.R.string.qy_app_applet_dialog_float_window));
        // Floating the page stores it in the cached "floatWeb" list.
        ArrayList<WebBrowserParam> floats = Cache.get("floatWeb", null);
        assertEquals(url, floats.get(0).getUrl());

    }

    /**
     * A minimal GET request for shouldInterceptRequest: not the main frame, no redirect or
     * gesture, empty headers; only the url varies.
     */
    static final class FakeRequest implements android.webkit.WebResourceRequest {
        private final String url;

        FakeRequest(String url) {
            this.url = url;
        }

        public android.net.Uri getUrl() {
            return android.net.Uri.parse(url);
        }

        public boolean isForMainFrame() {
            return false;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public java.util.Map<String, String> getRequestHeaders() {
            return new java.util.HashMap<>();
        }
    }
}
