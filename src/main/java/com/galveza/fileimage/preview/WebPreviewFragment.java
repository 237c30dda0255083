/*
 * Shows a URL in an embedded web view with an optional title bar and a "more" bottom sheet
 * offering share, copy link, refresh and open in browser. onCreate reads the arguments and makes
 * the URL absolute against the HTTP client's base URL, and onCreateView binds the layout.
 * onViewCreated sets up the title bar and creates and configures the web view. It then expires the
 * web view's cookies for the base URL's host, copies in those held by the HTTP client's cookie
 * jar, attaches this package's clients and schedules the load through ReloadUrlCallback. The title
 * bar and chrome client read the public fields set here. onDestroy tears the web view down and
 * nulls it, which the reload callback and back click check for.
 */
package com.galveza.fileimage.preview;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.ThemeUtil;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.hawk.Hawk;
import com.galveza.component.webview.ay.AYWebView;
import com.galveza.component.webview.ay.WebviewUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.fileimage.R;
import com.galveza.fileimage.binding.TaskProgressBinding;
import com.galveza.fontlib.IconTextView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;

import app.icon.IconManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class WebPreviewFragment extends BaseFragment {
    /**
     * The address to load, made absolute in onCreate. It is also the fallback when the web view
     * reports no current URL.
     */
    public String url;
    /**
     * Set in onCreate only when a non-empty url argument is given, and then "" if the HTTP client
     * has none. It is used to make relative URLs absolute and to pick which cookies to sync.
     */
    public String baseUrl;
    /**
     * Defaults to true when arguments exist. When false, the bar is hidden and the chrome client
     * leaves the title alone.
     */
    public boolean showTitleBar;
    //显示标题栏的关闭按钮
    public boolean showTitleCloseIcon;
    //显示标题栏的更多操作
    public boolean showTitleMoreIcon;
    /**
     * Shown in the title bar and used as the share title; the chrome client overwrites it with the
     * page title.
     */
    public String title;
    /**
     * Created in onViewCreated and set to null in onDestroy.
     */
    public AYWebView webView;
    /**
     * Built in onCreateView. setupTitleBar uses startButton as back, pauseButton as close,
     * cancelButton as more, statusText as the title and container as the bar itself.
     */
    public TaskProgressBinding views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required view is looked up in turn and viewId keeps the id of the latest lookup, so
        // when one is null the exception names the first missing view.
        View view = inflater.inflate(R.layout.qy_file_image_fragment_web_preview, container, false);
        // 绑定布局中的控件，缺少任一控件时抛出异常
        int viewId = R.id.fragment_lego_mobile_container;
        FrameLayout frame = (FrameLayout) view.findViewById(viewId);
        if (frame != null) {
            viewId = R.id.fragment_web_preview_back_tv;
            IconTextView backTv = (IconTextView) view.findViewById(viewId);
            if (backTv != null) {
                viewId = R.id.fragment_web_preview_close_tv;
                IconTextView closeTv = (IconTextView) view.findViewById(viewId);
                if (closeTv != null) {
                    viewId = R.id.fragment_web_preview_more_tv;
                    IconTextView moreTv = (IconTextView) view.findViewById(viewId);
                    if (moreTv != null) {
                        viewId = R.id.fragment_web_preview_progressbar;
                        ProgressBar progressBar = (ProgressBar) view.findViewById(viewId);
                        if (progressBar != null) {
                            viewId = R.id.fragment_web_preview_title_layout;
                            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(viewId);
                            if (titleLayout != null) {
                                viewId = R.id.fragment_web_preview_title_tv;
                                TextView titleTv = (TextView) view.findViewById(viewId);
                                if (titleTv != null) {
                                    // The inflated root is cast to LinearLayout, so the layout's
                                    // root must be one.
                                    views = new TaskProgressBinding((LinearLayout) view, frame, backTv, closeTv,
                                            moreTv, progressBar, titleLayout, titleTv);
                                    return views.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The web view is detached from its parent before being cleared and destroyed. Setting
            // it to null then lets the reload callback and back click skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
        if (views != null) {
            views = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView, since it uses views, and after onCreate, which reads the
        // show flags.
        setupTitleBar();

        // The web view is created in code and added to fill the frame from the layout.
        webView = new AYWebView(getBaseActivity());
        views.frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (webView!=null) {
            final WebSettings webSettings = webView.getSettings();
            // 启用支持javascript
            webSettings.setJavaScriptEnabled(true);
            // Removes the built-in searchBoxJavaBridge_ interface from the page's JavaScript
            // scope.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            //启用应用缓存
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccess(true);
            WebSettings webSetting = webView.getSettings();
            //普通布局算法
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            //支持通过JS打开新窗口
            webSetting.setSupportMultipleWindows(true);
            //启用插件
            webSetting.setPluginState(WebSettings.PluginState.ON);
            //设置WebView是否自动加载图片
            webSetting.setLoadsImagesAutomatically(true);
            // 让WebView支持DOM storage API
            webSettings.setDomStorageEnabled(true);

            webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
            webSettings.setBuiltInZoomControls(true);//设置WebView是否支持多点触摸缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);  //支持缩放
            webSettings.setDisplayZoomControls(false); //不显示缩放按钮
            webSettings.setSavePassword(false);  //webview 不保存密码
            webSettings.setSaveFormData(false);  //webview 内容存储表单数据 false则不保存

            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true); //是否自适应移动端屏幕,若不设置,则只有电脑端(PC)充满屏，移动端(H5)显示不完全。
            settings.setJavaScriptCanOpenWindowsAutomatically(true); //js能够打开新页面

            webSettings.setBlockNetworkImage(false);
            // An https page may not load http scripts; http images and media still load.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // https 页面不加载 http 脚本

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setDrawingCacheEnabled(true);
        }

        // Cookie syncing runs only when baseUrl is non-null, that is, when a url argument was
        // given.
        if (webView!=null && baseUrl != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.acceptCookie();
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            // 获取Cookie
            String cookie = cookieManager.getCookie(baseUrl);
            // a=b; c=d;
            // 收集当前域名及其上级域名
            HashSet<String> domains = new HashSet<>();
            try {
                String host = Uri.parse(baseUrl).getHost();
                domains.add(host);
                domains.add("." + host);
                if (host.indexOf(".") != host.lastIndexOf(".")) {
                    domains.add(host.substring(host.indexOf(".")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 清除所有Cookie
            for (String domain : domains) {
                if (!TextUtils.isEmpty(cookie)) {
                    // Each existing cookie name is rewritten on every collected domain with an
                    // empty value and a past expiry, which removes it. For example, "a=b; c=d"
                    // expires a and c.
                    String cookies[] = cookie.split(";");
                    for (String tmpCookie: cookies) {
                        String[] keyValuePair = tmpCookie.split("=");
                        cookieManager.setCookie(domain, keyValuePair[0] + "=; expires=Wed, 31 Dec 2000 23:59:59 GMT", null);
                    }
                }
            }
            // Writes the removals to storage before the client's cookies are written.
            cookieManager.flush();

            //将RetrofitManager持久化的cookie同步到webview
            ClearableCookieJar okCookieJar = (ClearableCookieJar)RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);
            // HttpUrl.parse returns null for an address it cannot parse, such as an empty one, and
            // then nothing is copied.
            if(httpUrl !=null){
                List<Cookie> cookies = okCookieJar.loadForRequest(httpUrl);
                List cookieList = new ArrayList();
                for (Cookie cookieTemp : cookies) {
                    cookieList.add(cookieTemp.toString());
                }
                HashMap cookieMap = new HashMap();
                cookieMap.put(baseUrl, cookieList);
                WebviewUtil.setCookie(webView, cookieMap);
            }
        }

        // 设置 WebView 为边界内打开并设置进度条
        if (webView != null) {
            // The clients are attached before the load is scheduled, so the first page's progress
            // and title reach the bar.
            webView.setWebViewClient(new PreviewWebViewClient(this, webView));
            webView.setWebChromeClient(new PreviewWebChromeClient(this));
        }

        // 延迟加载页面
        Observable.timer(20, TimeUnit.MICROSECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReloadUrlCallback(this));

    }

    /**
     * Back first walks the web history. It finishes the activity only when there is no history or
     * the web view is gone.
     */
    private View.OnClickListener onBackClick = view -> {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
                getBaseActivity().finish();
            }
        }
    };

    /**
     * Close always finishes the activity, unless it is already finishing.
     */
    private View.OnClickListener onCloseClick = view -> {
        if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
            getBaseActivity().finish();
        }
    };

    private View.OnClickListener onMoreClick = view -> {
        showMoreDialog();
    };

    /**
     * Each sheet listener reads its dialog from the view tag set in showMoreDialog and dismisses
     * it when done.
     */
    private View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BottomSheetDialog dialog = (BottomSheetDialog) view.getTag();
            String shareTitle = TextUtils.isEmpty(title) ? "" : title;
            // The page currently shown is preferred over the original url, so a page reached by
            // navigation is what gets shared.
            String shareUrl = TextUtils.isEmpty(webView.getUrl()) ? url : webView.getUrl();
            String appId = "";
            String appCustomNavName = "";
            String appEntryName = "";
            String appCustomNavUrl = "";
            String appCurrentPage = "";
            long formId = 0L;  //表单id long 型
            // The result callback ignores the outcome, and the sheet is dismissed right after the
            // call.
            WorkWorldServiceUtil.navigateSharePostPage(getBaseActivity(), shareTitle, shareUrl, appId, appCustomNavName, appEntryName, appCustomNavUrl, appCurrentPage, formId, result -> {

            });
            dialog.dismiss();
        }
    };

    private View.OnClickListener onCopyLinkClick = view -> {
        BottomSheetDialog dialog = (BottomSheetDialog) view.getTag();
        ClipboardManager cm = (ClipboardManager) getBaseActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the current page address, falling back to the original url.
        String webUrl = TextUtils.isEmpty(webView.getUrl()) ? url : webView.getUrl();
        cm.setText(webUrl);
        ToastUtil.getInstance().showLongToast(R.string.qy_resource_copy_to_clipboard_tips);
        dialog.dismiss();
    };

    private View.OnClickListener onRefreshClick = view -> {
        BottomSheetDialog dialog = (BottomSheetDialog) view.getTag();
        // 刷新页面
        webView.reload();
        dialog.dismiss();
    };

    private View.OnClickListener onOpenInBrowserClick = view -> {
        BottomSheetDialog dialog = (BottomSheetDialog) view.getTag();
        String url;
        // Falls back to the original url when the web view reports none. An empty result shows an
        // error toast instead of starting an activity.
        if (TextUtils.isEmpty(webView.getUrl())) {
            url = this.url;
        } else {
            url = webView.getUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showToast(R.string.qy_resource_not_found_app_open_url, ToastUtil.TOAST_TYPE.WARNING);
            }
        } else {
            ToastUtil.getInstance().showToast(R.string.qy_resource_link_config_error_tips, ToastUtil.TOAST_TYPE.ERROR);
        }
        // The sheet is dismissed in every branch.
        dialog.dismiss();
    };

    /**
     * Applies the show flags to the bar. The close and more icons appear only when their flags are
     * set. The background uses the configured head color if one was set, otherwise the theme's
     * dark primary, and all bar text uses the shared icon text color.
     */
    public final void setupTitleBar() {
        if (showTitleBar) {
            views.container.setVisibility(View.VISIBLE);

            // Icon glyphs are fetched from IconManager by the names given.
            views.startButton.setText(IconManager.resetLoader().getIcon("返回"));
            views.statusText.setText(title);
            views.startButton.setOnClickListener(onBackClick);

            if (showTitleCloseIcon) {
                views.pauseButton.setVisibility(View.VISIBLE);
                views.pauseButton.setText(IconManager.resetLoader().getIcon("关闭"));
                views.pauseButton.setOnClickListener(onCloseClick);
            } else {
                views.pauseButton.setVisibility(View.GONE);
            }

            if (showTitleMoreIcon) {
                views.cancelButton.setVisibility(View.VISIBLE);
                views.cancelButton.setText(IconManager.resetLoader().getIcon("更多"));
                views.cancelButton.setOnClickListener(onMoreClick);
            } else {
                views.cancelButton.setVisibility(View.GONE);
            }

            int headColor;
            if (BaseColorManager.isHasSetHeadColor()) {
                headColor = BaseColorManager.getHeadColor();
            } else {
                headColor = ThemeUtil.getDarkColorPrimary(getContext());
            }
            views.container.setBackgroundColor(headColor);
            views.startButton.setTextColor(BaseColorManager.getIconTextColor());
            views.pauseButton.setTextColor(BaseColorManager.getIconTextColor());
            views.statusText.setTextColor(BaseColorManager.getIconTextColor());
            views.cancelButton.setTextColor(BaseColorManager.getIconTextColor());
        } else {
            views.container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                // Newlines are removed from the URL before any checks.
                if (url.contains("\n")) {
                    url = url.replace("\n", "");
                }
                // Checks run on a lower-cased copy, so scheme tests ignore case while url keeps
                // its own case.
                String tmpUrl = url.toLowerCase();
                if (RetrofitManager.getRetrofitBuilder() != null) {
                    baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
                }
                baseUrl = baseUrl == null ? "" : baseUrl;
                // 当传入的地址是 / 开头时的处理成绝对地址，这样的地址需要当前BaseUrl存在
                if (tmpUrl.startsWith("/") && !TextUtils.isEmpty(baseUrl)) {
                    url = baseUrl.endsWith("/") ? baseUrl + url.substring(1) : baseUrl + url;
                } else if (!tmpUrl.contains("http://") && !tmpUrl.contains("https://")) {
                    // 没有协议头的地址补上 http://
                    url = "http://" + url;
                }
            } else {
                // An empty url argument loads a blank page.
                url = "about:blank";
            }
            title = getArguments().getString("urlTitle");
            // The title bar defaults to shown; the close and more icons default to hidden.
            showTitleBar = getArguments().getBoolean("isShowTitleBar", true);
            showTitleCloseIcon = getArguments().getBoolean("isShowTitleCloseIcon", false);
            showTitleMoreIcon = getArguments().getBoolean("isShowTitleMoreIcon", false);
        } else {
            // Without arguments the show flags keep their field default of false, so the title bar
            // is hidden.
            url = "about:blank";
            title = "";
        }
    }

    public final void showMoreDialog() {
        BottomSheetDialog deleteDialog = new BottomSheetDialog(getBaseActivity());
        View view = View.inflate(getBaseActivity(), R.layout.qy_file_image_dialog_more, null);
        LinearLayout zhuanzaiLayout = view.findViewById(R.id.link_share_dialog_zhuanzai);
        LinearLayout copyLinkLayout = view.findViewById(R.id.link_share_dialog_linkcopy);
        LinearLayout refreshLayout = view.findViewById(R.id.link_share_dialog_refresh);
        LinearLayout browserLayout = view.findViewById(R.id.link_share_dialog_openbrowser);
        TextView cancelTv = view.findViewById(R.id.link_share_dialog_cancel);

        // The share row is hidden unless Hawk holds a true hasWorkWorld value; the default is
        // false.
        boolean hasWorkWorld = Hawk.get("hasWorkWorld", false);
        if (!hasWorkWorld) {
            zhuanzaiLayout.setVisibility(View.GONE);
        }

        cancelTv.setOnClickListener(viewCancel -> deleteDialog.dismiss());
        // Each row carries the dialog as its tag so the shared listeners can dismiss it.
        zhuanzaiLayout.setTag(deleteDialog);
        zhuanzaiLayout.setOnClickListener(onShareClick);
        copyLinkLayout.setTag(deleteDialog);
        copyLinkLayout.setOnClickListener(onCopyLinkClick);
        refreshLayout.setTag(deleteDialog);
        refreshLayout.setOnClickListener(onRefreshClick);
        browserLayout.setTag(deleteDialog);
        browserLayout.setOnClickListener(onOpenInBrowserClick);

        deleteDialog.setContentView(view);
        deleteDialog.show();
    }
}
