/*
 * Shows an enterprise dashboard page inside an AYWebLayout, loaded through a Sonic session that
 * can serve cached resources, and copies the app's HTTP cookies into the web view. onCreateView
 * builds the page URL and the Sonic session. initWebView then wires the views, the web client and
 * pull-to-refresh, and registerJsHandlers connects calls from the page to native code. Page
 * messages become ReceivedMessageEvent posts on EventBus, and a "sharePic" event goes back to the
 * page to fetch an image to share into chat. loadFailed is shared by the error and finish
 * callbacks to pick which view is visible.
 */
package app.dashboard.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.BitmapUtils;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.galveza.component.dashboard.R;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.component.webview.ay.AYWebLayoutClient;
import com.galveza.component.webview.ay.WebviewUtil;
import com.galveza.component.webview.sonic.SonicUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardChartsFragment extends BaseFragment {
    public AYWebLayout webLayout;
    public LinearLayout errorLayout;
    public Button errorButton;
    /**
     * Set by onReceivedError and read and cleared by onPageFinished, so a finished load that had
     * an error keeps the error layout showing.
     */
    public boolean loadFailed = false;
    /**
     * Set in onCreateView before any cookie sync; syncCookies parses it with HttpUrl.get, which
     * throws on a null or malformed value.
     */
    public String baseUrl;
    /**
     * Set to null in onDestroy, which is why every web client callback null-checks it before use.
     */
    public SonicUtil sonicUtil;

    /**
     * Reloads without re-syncing cookies, unlike the pull-to-refresh path in reloadPage.
     */
    private void onRetryClicked(View view) {
        webLayout.reLoadUrl();
    }

    /**
     * Cookies are pushed first so the reload carries the current session, and the refresh spinner
     * is stopped right away rather than when the page finishes.
     */
    private void reloadPage() {
        syncCookies();
        webLayout.reLoadUrl();
        webLayout.getSwipeRefreshLayout().setRefreshing(false);
    }

    /**
     * A JSON object without an "imageUrl" key throws JSONException, which is logged and nothing is
     * shared; an empty value is skipped quietly.
     */
    private void shareImageFromJson(Object data) {
        JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
        if (jsonObject != null) {
            try {
                String imageUrl = jsonObject.getString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    shareImageToChat(imageUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Behaves the same as shareImageFromJson; it is the entry point for the page-initiated
     * "shareOptions" call.
     */
    private void shareImageFromBridge(Object data, JsBridgeNativeCallBack jsBridgeNativeCallBack) {
        JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
        if (jsonObject != null) {
            try {
                String imageUrl = jsonObject.getString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    shareImageToChat(imageUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void shareImageToChat(String imageUrl) {
        String filePath = BitmapUtils.base64ToFile(getActivity(), imageUrl);
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        shareMsgEntity.setmImageUri(Uri.parse("file://" + filePath));
        shareMsgEntity.setmType(0);

        ChatServiceUtil.navigateChatAddress(null, shareMsgEntity,
                null, null, null, null, null, null, true, null, null, null);
    }

    public void initWebView() {
        webLayout = (AYWebLayout) findViewById(R.id.dashboard_charts_bwv);
        errorLayout = (LinearLayout) findViewById(R.id.dashboard_error_layout);
        errorButton = (Button) findViewById(R.id.dashboard_error_load);

        // Cookies must be set before the first load so the initial request is authenticated; this
        // also needs webLayout found just above and baseUrl already set.
        syncCookies();
        sonicUtil.loadUrl(webLayout);

        webLayout.setWebViewClient(new AYWebLayoutClient(webLayout.getJsBridgeWebView()) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // When an error was reported during this load, the web view stays hidden. The flag
                // is then reset so the next load starts clean.
                if (!loadFailed) {
                    webLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
                loadFailed = false;

                // Tells the Sonic session the page is done, if a session client still exists.
                if (null != sonicUtil && null != sonicUtil.getSonicSession()
                        && null != sonicUtil.getSonicSession().getSessionClient()) {
                    sonicUtil.getSonicSession().getSessionClient().pageFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadFailed = true;
                errorLayout.setVisibility(View.VISIBLE);
                webLayout.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (null != sonicUtil && null != sonicUtil.getSonicSession()
                        && null != sonicUtil.getSonicSession().getSessionClient()) {
                    // Asks the Sonic session for a locally held copy of the resource. Only a real
                    // WebResourceResponse is returned; a null result lets the web view fetch it
                    // from the network.
                    Object sonicIntercept = sonicUtil.getSonicSession().getSessionClient().requestResource(url);
                    if (sonicIntercept instanceof WebResourceResponse) {
                        return (WebResourceResponse) sonicIntercept;
                    }
                }

                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The request-based overload reduces to the URL string so both entry points share
                // one interception path.
                return shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        webLayout.goBackWithFragment();

        errorButton.setOnClickListener(this::onRetryClicked);

        // Registration here is matched by the unregister in onDestroy; onReceivedMessage only gets
        // events while registered.
        EventBus.getDefault().register(this);

        webLayout.setEnableSwipeRefreshLayout(true);
        webLayout.getSwipeRefreshLayout().setOnRefreshListener(this::reloadPage);
    }

    public void registerJsHandlers() {
        // The page title goes out as a ReceivedMessageEvent with code 132 for whoever shows the
        // title.
        webLayout.getJsBridgeWebView().registerHandler("setPageTitle", (data, jsBridgeNativeCallBack) -> {
            JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
            if (jsonObject != null) {
                try {
                    String title = jsonObject.getString("title");
                    EventBus.getDefault().post(new ReceivedMessageEvent(title, 132));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webLayout.getJsBridgeWebView().registerHandler("shareOptions", (data, jsBridgeNativeCallBack) -> shareImageFromBridge(data, jsBridgeNativeCallBack));

        // The share button is shown only when both the "hasChat" cache flag and the page's request
        // are true. For example, hasChat false with isShowShareBtn true still posts "dismissShare"
        // with 889.
        webLayout.getJsBridgeWebView().registerHandler("isShowShareBtn", (data, jsBridgeNativeCallBack) -> {
            JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
            if (jsonObject != null) {
                try {
                    boolean isShow = jsonObject.getBoolean("isShowShareBtn");
                    if (Cache.get("hasChat", false)) {
                        if (isShow) {
                            EventBus.getDefault().post(new ReceivedMessageEvent("showShare", 888));
                        } else {
                            EventBus.getDefault().post(new ReceivedMessageEvent("dismissShare", 889));
                        }
                    } else {
                        EventBus.getDefault().post(new ReceivedMessageEvent("dismissShare", 889));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // True posts "showBack" with 130, false posts "showAvatar" with 131.
        webLayout.getJsBridgeWebView().registerHandler("isShowBackBtn", (data, jsBridgeNativeCallBack) -> {
            JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
            if (jsonObject != null) {
                try {
                    boolean isShow = jsonObject.getBoolean("isShowBackBtn");
                    if (isShow) {
                        EventBus.getDefault().post(new ReceivedMessageEvent("showBack", 130));
                    } else {
                        EventBus.getDefault().post(new ReceivedMessageEvent("showAvatar", 131));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the cookies the OkHttp client's jar would send to baseUrl. Each is turned into its
     * string form, and the list goes to WebviewUtil.setCookie under baseUrl. An empty jar passes
     * an empty list. The cast requires the client's jar to be a ClearableCookieJar.
     */
    public final void syncCookies() {
        List<Cookie> cookieList = ((ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar())
                .loadForRequest(HttpUrl.get(baseUrl));
        List<String> urlCookies = new ArrayList<>();
        for (Cookie cookie : cookieList) {
            urlCookies.add(cookie.toString());
        }

        HashMap<String, List<String>> cookiesMap = new HashMap<>();
        cookiesMap.put(baseUrl, urlCookies);
        WebviewUtil.setCookie(webLayout.getJsBridgeWebView(), cookiesMap);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        // Plain concatenation with no separator added: base B with enterprise id 42 gives B
        // followed by "space-42/m/bigdata/dashboard".
        String url = baseUrl + "space-" + entId + "/m/bigdata/dashboard";
        // Sonic must be configured before initWebView, which calls sonicUtil.loadUrl;
        // registerJsHandlers in turn needs the webLayout that initWebView finds.
        sonicUtil = new SonicUtil(getActivity());
        sonicUtil.configSonic(url);

        setContentView(R.layout.qy_dashboard_view_charts_listview);

        initWebView();
        registerJsHandlers();
    }

    @Override
    public void onDestroy() {
        // Sonic is torn down and nulled first, so late web callbacks see null and skip the
        // session. The web view is destroyed next, and the EventBus registration is removed before
        // the base class cleans up.
        sonicUtil.destroy();
        sonicUtil = null;

        webLayout.destroyWebView();
        webLayout = null;

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Runs on the main thread. Only "sharePic" is acted on: the page's "getShareOptions" handler
     * is called with an empty object, and its reply goes to shareImageFromJson.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        if (event.getMessage().equals("sharePic")) {
            webLayout.getJsBridgeWebView().callHandler("getShareOptions", new JSONObject(), data -> {
                shareImageFromJson(data);
            });
        }
    }
}
