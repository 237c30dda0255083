/*
 * Shows a web page inside a fragment. It loads the URL from its arguments with cookies copied from
 * the app's OkHttp cookie jar, and it exposes native handlers to the page's JavaScript bridge.
 * onCreate reads the arguments and asks for location permissions, and any denial closes the host
 * activity. onActivityCreated then runs initViews, which binds the views, adds a scheme to the URL
 * if it has none, sets cookies and starts the load. The page can hide the title bar, close the
 * activity, or ask a SensorHistroyActivity host for chart data, while a nested chrome client
 * drives the progress bar and the title bar's back state.
 */
package com.galveza.iot.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.permission.PermissionXUtil;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.JsBridgeNativeHandler;
import com.galveza.component.webview.JsBridgeWeChromeClient;
import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.component.webview.ay.AYWebLayoutClient;
import com.galveza.component.webview.ay.WebviewUtil;
import com.galveza.iot.R;
import com.galveza.iot.models.SensorChartEntity;
import com.galveza.iot.sensor.SensorHistroyActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class IotWebBrowserFragment extends BaseFragment {


    private static final int PERMISSION_CODE = 121;

    private String url;
    /**
     * Taken from titleConfig at creation, then overwritten with each page title the chrome client
     * receives.
     */
    private String linktitle;
    private boolean titleLoadFlag = false;
    private String hideShare;
    /**
     * When true, the chrome client never makes the progress bar visible again, though it still
     * updates the bar's value.
     */
    private boolean hideProgressBar = false;
    private boolean isFormMain = false;

    private AYTitleLayout ayTitleLayout;


    /**
     * Null when the fragment was built without one; the title bar is then hidden and
     * onReceivedTitle skips its back-state update.
     */
    private TitleConfig titleConfig;

    private AYWebLayout ayWebLayout;
    private ProgressBar progressBar;
    private FrameLayout fullscreenVideoLayout;

    /**
     * Returns null before onActivityCreated has run initViews and again after onDestroy clears the
     * field.
     */
    public AYWebLayout getWebLayout(){
        return ayWebLayout;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from a newInstance factory, since every read below dereferences
        // them; a boolean key that was never put reads as false.
        Bundle params = getArguments();
        url = params.getString("URL");
        hideShare = params.getString("hide");
        isFormMain = params.getBoolean("isFromMain");
        titleConfig = params.getParcelable("titleConfig");
        hideProgressBar = params.getBoolean("hideProgressBar");


        if (titleConfig != null) {
            linktitle = titleConfig.getTitle();
        }
        // The request starts before any view exists, and its result may finish the activity while
        // the page is still being set up.
        methodRequestPermission();

    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The layout must be set here because initViews, run later from onActivityCreated, looks
        // up its views in it.
        setContentView(R.layout.qy_iot_fragment_web_browser);
    }

    private void initViews() {
        ayTitleLayout = (AYTitleLayout) findViewById(R.id.fragment_web_browsertitle_layout);
        ayWebLayout = (AYWebLayout) findViewById(R.id.fragment_web_browser_webview);
        progressBar = (ProgressBar) findViewById(R.id.fragment_web_browser_progressbar);
        if (titleConfig != null) {
            ayTitleLayout.renderingLayout(titleConfig);
        } else {
            ayTitleLayout.setVisibility(View.GONE);
        }


        ayWebLayout.setEnableSwipeRefreshLayout(false);
        ayWebLayout.setWebViewClient(new AYWebLayoutClient(ayWebLayout.getJsBridgeWebView(), ayWebLayout.getSwipeRefreshLayout()));
        String detailurl = url.toLowerCase();
        if (!detailurl.contains("http://") && !detailurl.contains("https://")) {
            url = "http://" + url;
        }
        // Must run after the scheme fix, because cookies are matched and keyed against the final
        // url; it also starts the page load.
        configCookie();
        ayWebLayout.setWebChromeClient(new MyWebChromeClient());
        ayWebLayout.getJsBridgeWebView().registerHandler("isShowTitleBar", new JsBridgeNativeHandler() {
            @Override
            public void handler(Object data, JsBridgeNativeCallBack callBack) {
                // Only a false isShowTitleBar changes anything; true or a missing key leaves the
                // bar as it is, and nothing here shows it again. A true isBack closes the host
                // activity.
                JSONObject params = (JSONObject) JSONObject.wrap(data);
                try {
                    if (params.has("isShowTitleBar")) {
                        if (!params.getBoolean("isShowTitleBar")) {
                            ayTitleLayout.setVisibility(View.GONE);
                        }
                    }
                    if (params.has("isBack")) {
                        if (params.getBoolean("isBack")) {
                            getBaseActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ayTitleLayout.setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
            @Override
            public void onClick(View view, String text) {
                // Only the back label is handled: it steps back through web history first and
                // closes the activity once there is no page left to return to.
                switch (text) {
                    case "返回":
                        if (ayWebLayout.canGoBack()) {
                            ayWebLayout.goBack();
                        } else {
                            getBaseActivity().finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 注册给js调用的安卓方法
        jsCallNativeRegister();


    }

    /**
     * 给js提供调用的安卓方法
     */
    private void jsCallNativeRegister() {
        // Replies only when the host activity is a SensorHistroyActivity, with a shape like
        // {"series":[{"time":t,"value":v}],"unit":u}; under any other host the callback is never
        // called.
        ayWebLayout.getJsBridgeWebView().registerHandler("iotSensorChartData", new JsBridgeNativeHandler() {
            @Override
            public void handler(Object data, JsBridgeNativeCallBack callBack) {
                try {
                    if (getActivity() instanceof SensorHistroyActivity) {
                        // 获取传感器历史数据
                        List<SensorChartEntity> historyValue = ((SensorHistroyActivity) getActivity()).getHistoryValue();
                        // 获取传感器单位
                        String unit = ((SensorHistroyActivity) getActivity()).getUnit();
                        // 封装每条传感器信息
                        JSONArray series = new JSONArray();
                        // An empty history still yields a reply, with an empty series array.
                        for (SensorChartEntity sensorValueEntity : historyValue) {
                            JSONObject entity = new JSONObject();
                            entity.put("time", sensorValueEntity.getTime());
                            entity.put("value", sensorValueEntity.getValue());
                            series.put(entity);
                        }
                        // 封装传感器信息与传感器单位
                        JSONObject wrap = new JSONObject();
                        wrap.put("series", series);
                        wrap.put("unit", unit);
                        // 返回给js
                        callBack.onCallback(wrap);
                    }
                } catch (Exception e) {
                    // Any failure while building the reply, JSON errors included, is only logged,
                    // and the page gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 配置cookie
     */
    private void configCookie() {
        // 根据请求地址找出相匹配的Cookie
        HttpUrl requestUrl = HttpUrl.parse(url);
        // If url cannot be parsed, requestUrl is null and an empty cookie list is still handed to
        // the web view under the url key.
        List<String> cookStrings = new ArrayList<>();
        if (requestUrl != null) {
            // Reads the cookies the shared OkHttp client already holds for this URL, so the page
            // gets the same session as the app's network calls.
            List<Cookie> cookies = ((ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar()).loadForRequest(requestUrl);
            for (Cookie cookie : cookies) {
                cookStrings.add(cookie.toString());
            }
        }
        Map<String, List<String>> headerMap = new HashMap<>();
        // A single entry keyed by the full url carries every matched cookie string.
        headerMap.put(url, cookStrings);
        WebviewUtil.setCookie(ayWebLayout.getJsBridgeWebView(), headerMap);
        // Above LOLLIPOP the page loads at once; on LOLLIPOP and lower the load waits for an
        // RxJava timer delivered on the main thread, and both onSuccess and onFail load the same
        // url, so the page loads either way.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ayWebLayout.loadUrl(url);
        } else {
            Observable.timer(200, TimeUnit.MICROSECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Long>() {
                        @Override
                        public void onFail(ApiException exception) {
                            super.onFail(exception);
                            ayWebLayout.loadUrl(url);
                        }

                        @Override
                        public void onSuccess(Long s) {
                            super.onSuccess(s);
                            ayWebLayout.loadUrl(url);
                        }
                    });

        }
    }

    private void methodRequestPermission() {
        // Asks for both fine and coarse location together through PermissionX, which may show its
        // reason prompt before the system dialog.
        PermissionXUtil.progressWithReason(IotWebBrowserFragment.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request((allGranted, grantedList, deniedList) -> {
                    finishIfPermissionDenied(allGranted, grantedList, deniedList);
                });
    }

    /**
     * 权限请求结果回调
     *
     * @param allGranted  是否全通过
     * @param grantedList 通过
     * @param deniedList  未通过
     */
    private void finishIfPermissionDenied(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // Only the denied list decides: for example, coarse granted but fine denied still closes
        // the activity. The availability check skips finish on an activity that is already gone.
        if (deniedList.size() > 0) {
            if (ContextUtil.activityAvaliable(getBaseActivity())) {
                getBaseActivity().finish();
            }
        }

    }


    /**
     * Inner class that reads the fragment's progressBar, titleConfig and ayWebLayout; its private
     * constructor means only this fragment creates it.
     */
    public class MyWebChromeClient extends JsBridgeWeChromeClient {

        private View mCustomView;

        private MyWebChromeClient() {}

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Denies geolocation to the requesting origin (allow false) and does not remember the
            // choice (retain false) before passing on to the base client.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; at 40, for example, a hidden bar is shown again unless
            // hideProgressBar is set, and the value 40 is written either way.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE && !hideProgressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            linktitle = title;
            // Without a title config or left-head entries there is no back control to update, so
            // only linktitle is kept.
            if (titleConfig == null) {
                return;
            }
            if (titleConfig.getLeft_head() == null || titleConfig.getLeft_head().isEmpty()) {
                return;
            }
            // Only the first left-head entry's type is checked; for "web" the title bar is told
            // after each new title whether web history can go back.
            String titleType = titleConfig.getLeft_head().get(0).getType();
            if ("web".equals(titleType)) {
                if (ayWebLayout.canGoBack()) {
                    ayTitleLayout.updateView(4, "", true);
                } else {
                    ayTitleLayout.updateView(4, "", false);
                }
            }
        }


    }


    /**
     * Stores a title config and marks isFromMain false; hideProgressBar is not set, so it reads as
     * false.
     */
    public static IotWebBrowserFragment newInstance(String url, String hide, TitleConfig titleConfig) {
        IotWebBrowserFragment fragment = new IotWebBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("hide", hide);
        bundle.putParcelable("titleConfig", titleConfig);
        bundle.putBoolean("isFromMain", false);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * No title config is stored, so initViews hides the title bar; the progress bar is hidden only
     * if the caller asks.
     */
    public static IotWebBrowserFragment newInstance(String url, String hide, boolean hideProgressBar) {
        IotWebBrowserFragment fragment = new IotWebBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("hide", hide);
        bundle.putBoolean("hideProgressBar", hideProgressBar);
        fragment.setArguments(bundle);
        return fragment;

    }


    /**
     * Stores the title config and needCookie and marks isFromMain true.
     */
    public static IotWebBrowserFragment newInstance(String url, String hide, boolean needCookie, TitleConfig titleConfig) {
        IotWebBrowserFragment fragment = new IotWebBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("hide", hide);
        bundle.putBoolean("needCookie", needCookie);
        bundle.putParcelable("titleConfig", titleConfig);
        bundle.putBoolean("isFromMain", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here because the content view set in onCreateView exists and onCreate has
        // already read the arguments.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        //触发WebView JavaScript定时器
        ayWebLayout.getJsBridgeWebView().resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止WebView调用JavaScript定时器
        ayWebLayout.getJsBridgeWebView().pauseTimers();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the base class tears down; after this the field is
        // null, so getWebLayout returns null.
        ayWebLayout.destroyWebView();
        ayWebLayout = null;
        super.onDestroy();
    }

    /**
     * 对外提供重新加载功能
     * @param url 切换网页地址
     */
    public void reloadUrl(String url){
        // Loads the given address directly: it skips the http prefix and cookie setup done in
        // initViews and leaves the url field unchanged.
        ayWebLayout.loadUrl(url);


    }

}
