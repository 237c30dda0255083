/*
 * Wraps an smtt SDK web view in a SwipeRefreshLayout, hosts both in this FrameLayout, and
 * configures everything once during construction. All three constructors funnel into init, which
 * builds the view tree, applies the WebSettings, installs an AYWebLayoutClient and wires the
 * pull-to-refresh gesture. Pulling down triggers onRefresh, which reloads the page. The enable
 * flag both toggles the SwipeRefreshLayout and gates the touch nudge in the web view's touch
 * listener. The version header map filled in init is sent with every loadUrl call, and
 * destroyWebView detaches and tears down the web view.
 */
package com.galveza.component.webview.ay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galveza.component.webview.JsBridgeWeChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class AYWebLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The single content view, created in init and the target of nearly every public method.
     */
    private AYWebView mJsBridgeWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts false, so pull-to-refresh stays disabled until setEnableSwipeRefreshLayout(true); the
     * touch listener also reads it on each touch.
     */
    private boolean mEnableSwipeRefreshLayout = false;
    /**
     * Extra request headers passed with each loadUrl; filled once in init with the app version.
     */
    private final HashMap<String, String> mWebViewHeaders = new HashMap<>();

    public AYWebLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AYWebLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AYWebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the web view is added to the SwipeRefreshLayout before that layout joins this
     * one, and the settings and client are applied before any URL can be loaded.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void init(Context context) {
        // The call is static, so it turns off web contents debugging for every web view in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);

        mJsBridgeWebView = new AYWebView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.addView(mJsBridgeWebView, layoutParams);
        addView(mSwipeRefreshLayout, mainParams);

        // The flag is still false at this point, so the refresh gesture starts disabled.
        mSwipeRefreshLayout.setEnabled(isEnableSwipeRefreshLayout());
        // The refresh indicator's progress spinner cycles through these packed ARGB colours.
        mSwipeRefreshLayout.setColorSchemeColors(-14305555, -9585445, -1001904, -44210, -4270275, -16465985, -44275, -10372026);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        String version = AppUtil.getAppVersionName(getContext());

        WebSettings webSettings = mJsBridgeWebView.getSettings();

        String ua = webSettings.getUserAgentString();
        // Appends a marker and the app version to the default agent, so version "2.1" yields
        // "<default UA>/GalveZa/GalvezaVersion2.1".
        webSettings.setUserAgent(ua + "/GalveZa/GalvezaVersion" + version);
        webSettings.setJavaScriptEnabled(true);
        // Drops any JavaScript interface registered under this name on the web view.
        mJsBridgeWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        webSettings.setAppCacheEnabled(true);
        /*设置缓存的模式（默认）*/
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        /**
         * 设置是否允许访问文件 (file scheme) . 注意，此设置不影响对 assets 和 resources 的访问。
         */
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        /*设置是否支持多视窗(关键!已启动新窗口有无响应)*/
        webSettings.setSupportMultipleWindows(true);
        /**
         * 让webview支持插件:"ON"or"OFF"
         */
        webSettings.setPluginState(WebSettings.PluginState.ON);
        /**
         * 设置图片是否支持自动加载
         */
        webSettings.setLoadsImagesAutomatically(true);
        /*是否使用overview mode加载页面*/
        webSettings.setLoadWithOverviewMode(true);
        /*启用内置缩放装置*/

        webSettings.setBuiltInZoomControls(true);
        /*基本屏幕宽*/
        webSettings.setUseWideViewPort(true);
        /* 支持缩放 */
        webSettings.setSupportZoom(true);
        /**
         * 是否在 WebView 中显示 zoom control
         */
        webSettings.setDisplayZoomControls(false);
        /* 不保存密码和表单数据 */
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        /*基本屏幕宽*/
        webSettings.setUseWideViewPort(true);
        /*允许javascript自动打开窗口 */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /*是否阻塞加载网络图片 协议http or https */
        webSettings.setBlockNetworkImage(false);

        // In compatibility mode an HTTPS page may load some HTTP sub-resources, such as images,
        // while the web view still blocks others.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDomStorageEnabled(true);
        /*滚动条覆盖在内容区域内*/
        mJsBridgeWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mJsBridgeWebView.setDrawingCacheEnabled(true);
        mJsBridgeWebView.requestFocus();

        // Built with the one-argument constructor, so this default client holds no
        // SwipeRefreshLayout; setWebViewClient can replace it.
        mJsBridgeWebView.setWebViewClient(new AYWebLayoutClient(mJsBridgeWebView));

        // Sent as a request header by loadUrl, carrying the same version string that was appended
        // to the user agent.
        mWebViewHeaders.put("HTTP_GALVEZA_VERSION", version);
        // The refresh gesture may start only when this returns false, which happens when the inner
        // view from getView() is at scrollY 0.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return mJsBridgeWebView != null && mJsBridgeWebView.getView() != null && mJsBridgeWebView.getView().getScrollY() > 0;
            }
        });
        // When refresh is enabled, a touch-down with the view at scrollY 0 or less moves it to
        // scrollY 1. Returning false leaves the event to the web view's own handling.
        mJsBridgeWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEnableSwipeRefreshLayout) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (v.getScrollY() <= 0) {
                            v.scrollTo(0, 1);
                        }
                    }
                }
                return false;
            }
        });
    }

    public boolean canGoBack() {
        return mJsBridgeWebView.canGoBack();
    }

    /**
     * Returns early only when the field is null. Otherwise it detaches the web view from its
     * parent, then clears its children, history and caches before destroy().
     */
    public void destroyWebView() {
        if (mJsBridgeWebView == null) {
            return;
        }
        ViewGroup localview = (ViewGroup) mJsBridgeWebView.getParent();

        if (null != localview) {
            localview.removeView(mJsBridgeWebView);
        }
        mJsBridgeWebView.removeAllViews();
        mJsBridgeWebView.clearHistory();

        mJsBridgeWebView.destroyDrawingCache();
        mJsBridgeWebView.freeMemory();

        mJsBridgeWebView.destroy();
    }

    public AYWebView getJsBridgeWebView() {
        return mJsBridgeWebView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public String getUrl() {
        return mJsBridgeWebView.getUrl();
    }

    public void goBack() {
        mJsBridgeWebView.goBack();
    }

    /**
     * Replaces any earlier key listener. A released Back key steps back through page history and
     * consumes the event. With no history it returns false, so the host handles Back.
     */
    public void goBackWithFragment() {
        mJsBridgeWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mJsBridgeWebView.canGoBack()) {
                        mJsBridgeWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public boolean isEnableSwipeRefreshLayout() {
        return mEnableSwipeRefreshLayout;
    }

    /**
     * Every load carries mWebViewHeaders; the reload() calls in onRefresh and reLoadUrl pass no
     * header map.
     */
    public void loadUrl(String url) {
        mJsBridgeWebView.loadUrl(url, mWebViewHeaders);
    }

    /**
     * SwipeRefreshLayout calls this when the user pulls down to refresh.
     */
    @Override
    public void onRefresh() {
        mJsBridgeWebView.reload();
    }

    public void reLoadUrl() {
        mJsBridgeWebView.reload();
    }

    /**
     * Keeps the flag and the SwipeRefreshLayout's enabled state in step.
     */
    public void setEnableSwipeRefreshLayout(boolean enableSwipeRefreshLayout) {
        this.mEnableSwipeRefreshLayout = enableSwipeRefreshLayout;
        mSwipeRefreshLayout.setEnabled(isEnableSwipeRefreshLayout());
    }

    public void setWebChromeClient(JsBridgeWeChromeClient client) {
        mJsBridgeWebView.setWebChromeClient(client);
    }

    /**
     * A client built with the layout from getSwipeRefreshLayout() stops the refresh spinner once a
     * page finishes loading.
     */
    public void setWebViewClient(AYWebLayoutClient client) {
        mJsBridgeWebView.setWebViewClient(client);
    }
}
