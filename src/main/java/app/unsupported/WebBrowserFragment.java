/*
 * Hosts a web page inside a fragment. onCreate normalizes the URL and copies title and pay data
 * from the WebBrowserParam arguments. onViewCreated then builds or borrows an AYWebView,
 * configures it, copies platform cookies, installs page and chrome clients plus JS bridge
 * handlers, and schedules the first load through a fresh SonicUtil session. The clients feed
 * titles, progress, history, file choosers, camera output, media permissions and fullscreen video
 * back into the title UI, the dialogs and the pending ValueCallback fields. Pay pages trade data
 * and results with the page over bridge handlers, and EventBus events filtered by task id and
 * resume state can load a URL, answer a pending refresh or change the title bar.
 */
package app.unsupported;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.WebBrowserLoadUrlEvent;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.entity.event.RefreshEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.GlobalMenuUtils;
import com.altano.appresource.util.LanguageMetaDataUtils;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.js.JSRegister;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.hawk.Hawk;
import com.galveza.component.globalsearch.activity.GlobalSearchActivity;
import com.galveza.component.globalsearch.activity.GlobalSearchResultActivity;
import com.galveza.component.lego.JSLib;
import com.galveza.component.lego.event.TitleBarEvent;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.JsBridgeWeChromeClient;
import com.galveza.component.webview.JsBridgeWebView;
import com.galveza.component.webview.JsBridgeWebViewClient;
import com.galveza.component.webview.ay.AYWebView;
import com.galveza.component.webview.ay.AppUtil;
import com.galveza.component.webview.ay.WebviewUtil;
import com.galveza.component.webview.sonic.SonicUtil;
import com.galveza.export.api.IPayService;
import com.galveza.export.api.PayServiceUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.FileSelectorParam;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.iot.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.imageload.WebviewInitHelper;
import app.ui.binding.QyFrWebBinding;
import app.remote.config.AppletInfoLoader;
import app.launch.util.BrowserParamChecker;
import app.launch.util.LaunchDialogUtil;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/anyuan_android/WebBrowserFragment")
public class WebBrowserFragment extends BaseFragment {
    /**
     * Log tag used by handlePermissionRequest to record the requesting origin and resources.
     */
    private static final String TAG = WebBrowserFragment.class.getSimpleName();
    private String url;
    private String title;
    /**
     * Set true in onCreate whenever a WebBrowserParam is present; while true, onProgressChanged
     * keeps the progress bar hidden instead of animating it.
     */
    private boolean titleReady;
    private WebBrowserParam browserParam;
    private AppletInfo appletInfo;
    private FrameLayout videoLayout;
    private SonicUtil sonicUtil;
    private TitleConfig titleConfig;
    private QyFrWebBinding binding;
    /**
     * Copy of browserParam.isFormMain(); onTabBarCall ignores bridge calls unless it is true.
     */
    private boolean isFormMain = false;
    /**
     * When equal to "hide", showShareDialog removes the repost entry from the share sheet.
     */
    private String hideShare;
    /**
     * One-shot bridge callback that the RefreshEvent handler answers with an isNeedRefresh flag
     * and then clears.
     */
    private JsBridgeNativeCallBack jsCallback;
    /**
     * Output URI handed to the camera by launchCamera and returned to the page when request code
     * 16 comes back with RESULT_OK.
     */
    private Uri cameraImageUri;
    /**
     * Pending multi-file chooser callback from the page. Each path that ends the chooser calls
     * onReceiveValue once and then nulls the field, so a later chooser is not given a stale
     * callback.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Single-URI callback from the legacy openFileChooser path, resolved alongside
     * fileCallbackArray.
     */
    private ValueCallback<Uri> fileCallback;
    private boolean isPay;
    /**
     * Trade details copied from browserParam in onCreate only when isPay; sendTradeInfo sends them
     * to the page.
     */
    private String tradeNum, tradeNo, companyName, merchantId, notifyUrl;
    /**
     * Detail-page identifiers, also copied only when isPay; navigateDetail and openDetailPage
     * build an InfoParam or a FlowParam from them depending on appType.
     */
    private String appId, instanceId, infoTitle, entId, appType, nodeId;
    /**
     * Stays true until openConsole has sent the console call with console debugging enabled, so
     * each page finish tries again until then.
     */
    private boolean consolePending = true;
    /**
     * Set by the menu refresh for isLego pages; the next onPageFinished clears history and resets
     * it, so back navigation cannot return to pages from before the reload.
     */
    private boolean reloadPending = false;
    /**
     * Result of BrowserParamChecker.isBusinessH5 in onCreate. It selects pooled web views, offline
     * resources, applet info, reload by loadUrl and task names taken from the applet.
     */
    private boolean isLego = false;
    /**
     * True between onResume and onPause; the RefreshEvent and TitleBarEvent handlers do nothing
     * while it is false.
     */
    private boolean resumed = false;
    /**
     * Starts true and is reset in onDestroy; the first onHiddenChanged(false) forces a deferred
     * load and clears it.
     */
    private boolean hiddenPending = true;
    /**
     * Pool handle from WebviewInitHelper for isLego pages, null otherwise; onDestroy returns it to
     * the pool instead of destroying the view.
     */
    private WeakReference<AYWebView> webViewRef;
    /**
     * Active view, dropped in onDestroy; callbacks that can run later, such as the delayed load,
     * check it for null first.
     */
    private AYWebView webView;

    /**
     * Answers whether the web view can go back, and false once the view is gone. The back button,
     * title-layout updates and tab-bar hiding depend on it.
     */
    public boolean hasHistory() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * Packs the parameters under the keys that onCreate reads back. titleConfig may be null, which
     * selects the plain title bar instead of the configurable title layout.
     */
    public static WebBrowserFragment newInstance(@NonNull() WebBrowserParam webBrowserParam, TitleConfig titleConfig) {
        WebBrowserFragment webBrowserFragment = new WebBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webBrowserParam", webBrowserParam);
        bundle.putParcelable("titleConfig", titleConfig);
        webBrowserFragment.setArguments(bundle);
        return webBrowserFragment;
    }


    private void openConsole(){
        // Guard so the console is opened at most once per fragment instance.
        if (!consolePending){
            return;
        }
        // The flag is cleared only when debugging is on, so with debugging off every page finish
        // checks again.
        if (JSRegister.getInstance().isConsoleDebug() ){
            consolePending = false;
            if (webView != null){
                webView.evaluateJavascript("javascript:window.LEGO_OPEN_CONSOLE()", value -> {

                });
            }
        }

    }

    /**
     * Opens the app's image selector for one file of at most 10 * 1024 * 1024 = 10,485,760 bytes.
     * Request code 17 ties the result to the branch in onActivityResult that hands the file URI to
     * the page.
     */
    private void openImagePicker() {
        FileSelectorParam param = new FileSelectorParam.Builder()
                .setMaxNum(1)
                .setMaxFileSize(10 * 1024 * 1024)
                .build();
        FileImageServiceUtil.navigateChoosePic((FragmentActivity) getContext(), param, 17, null);
    }

    /**
     * Resolves any pending chooser callback with null, telling the page no file was picked, and
     * clears it. After a successful delivery both fields are already null, so this does nothing.
     */
    private void cancelFileChooser() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    private void bindTitleBar() {
        // Used only when no titleConfig is given; the same title text is reapplied in onResume and
        // by title events.
        binding.titleBar.getBackView().setOnClickListener(this::onBackClick);
        binding.titleBar.getTitleView().setText(title);
        binding.titleBar.getMenuView().setOnClickListener(this::onMenuClick);
        binding.titleBar.getCloseView().setOnClickListener(this::onCloseClick);

    }

    private void onCloseClick(View v) {
        // Ignores a second tap within the window FastClickUtil checks, so a quick double tap runs
        // finish once.
        if (FastClickUtil.isFastDoubleClick()) return;
        finish();
    }

    private void onMenuClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        showMenu();
    }

    /**
     * Copies getCurrentUrl (the loaded page, or the initial url when none is loaded) to the
     * clipboard and confirms with a long toast.
     */
    private void copyLink() {
        String url = getCurrentUrl();
        ClipboardManager cm = (ClipboardManager) getBaseActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(url);
        ToastUtil.getInstance().showLongToast(
                AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_copy_to_clipboard_tips));
    }

    /**
     * Full teardown for web views that did not come from the pool; isLego views go back through
     * WebviewInitHelper instead.
     */
    private void releaseWebView() {
        if (webView == null) {
            return;
        }

        // Detaches the view from its container first, so it is not destroyed while still attached
        // to the hierarchy.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.removeAllViews();
        webView.clearHistory();
        webView.destroyDrawingCache();
        webView.freeMemory();
        webView.destroy();
        // Clearing the field makes later null checks skip the dead view.
        webView = null;
    }

    /**
     * Waits the given number of microseconds on an RxJava timer, then on the main thread creates a
     * new SonicUtil for url and loads through it. The success and failure branches do the same, so
     * the load runs whichever way the timer ends, unless the view was released meanwhile.
     */
    private void loadUrlDelayed(long delayed) {
        Observable.timer(delayed, TimeUnit.MICROSECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        super.onSuccess(aLong);
                        if (webView != null) {
                            configSonic2();
                            sonicUtil.loadUrl(webView);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        if (webView != null) {
                            configSonic2();
                            sonicUtil.loadUrl(webView);
                        }
                    }
                });

    }

    /**
     * navigateDetail acts only when isPay, so for ordinary pages this just finishes the host
     * activity.
     */
    private void closePage() {
        navigateDetail();
        getBaseActivity().finish();
    }

    /**
     * Shares the current URL as message text with type 6, plus the page title or an empty string,
     * through the chat service's address picker.
     */
    private void shareToChat() {
        String text = getCurrentUrl();
        ShareMsgEntity msg = new ShareMsgEntity();
        msg.setmText(text);
        msg.setmTitle(TextUtils.isEmpty(title) ? "" : title);
        msg.setmType(6);
        ChatServiceUtil.navigateChatAddress(getBaseActivity(), msg, null, true);
    }


    /**
     * Runs only for isLego pages with parameters. It fetches applet info by entId, appType and
     * appId and, when the result is non-null, stores it in the field and in browserParam for the
     * menu and the task title. A failure keeps the old value.
     */
    private void refreshAppletInfo() {
        if (browserParam != null && isLego) {
            AppletInfoLoader.loadAppletInfo(browserParam.getEntId(), browserParam.getAppType(), browserParam.getAppId(), new AyResponseCallback<AppletInfo>() {
                @Override
                public void onSuccess(AppletInfo loadAppletInfo) {
                    super.onSuccess(appletInfo);
                    if (loadAppletInfo != null) {
                        appletInfo = loadAppletInfo;
                        browserParam.setAppletInfo(appletInfo);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);

                }
            });
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebSettings() {
        if (webView == null) {
            return;
        }
        // Appends the app version and locale to the stock user agent; for version 1.2 and tag en
        // the suffix is /GalveZa/GalvezaVersion1.2/lan_en. onCreateWindow builds the same suffix
        // for popups.
        String versionName = AppUtil.getAppVersionName(webView.getContext());
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        userAgent += "/GalveZa/GalvezaVersion" + versionName + "/" + "lan_" + LanguageMetaDataUtils.getLocaleTag();
        webSettings.setUserAgent(userAgent);
        // 设置WV支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 移除默认注入的searchBoxJavaBridge_对象
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // 启用或禁用WV Application Caches API
        webSettings.setAppCacheEnabled(true);
        // 设置WV缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 启用或禁用WV数据库API
        webSettings.setDatabaseEnabled(true);

        webSettings.setAllowFileAccess(true);

        // 布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);

        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setLoadsImagesAutomatically(true);
        // Overview mode together with the wide viewport, which is set again below, makes pages
        // without a viewport tag zoom out to the screen width.
        webSettings.setLoadWithOverviewMode(true);

        // Built-in zoom, with the on-screen controls hidden below, leaves pinch zoom only.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // 支持缩放
        webSettings.setSupportZoom(true);
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 不保存密码
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        webSettings.setUseWideViewPort(true);
        // With multiple-window support on, window.open calls reach
        // BrowserChromeClient.onCreateWindow instead of loading in place.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBlockNetworkImage(false);
        // 设置混合模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        webView.setWebContentsDebuggingEnabled(false);//关闭调试模式
    }


    /**
     * Requests fine and coarse location from onCreate. If the user denies either of them, the host
     * activity is finished.
     */
    private void methodRequestPermission() {
        //定位相关
        PermissionXUtil.progressWithReason(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request((allGranted, grantedList, deniedList) -> {
                    if (deniedList.size() > 0) {
                        if (ContextUtil.activityAvaliable(getBaseActivity())) {
                            getBaseActivity().finish();
                        }
                    }
                });
    }

    private void finish() {
        getBaseActivity().finish();
    }

    /**
     * Acts only on API 28 and above with a non-empty title. It stores the title in browserParam,
     * then names the recents entry with the applet name for isLego pages, skipped until appletInfo
     * with a name has loaded, or with the title otherwise. browserParam must be non-null here.
     */
    private void updateTaskDescription() {
        // 设置taskInfo
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !TextUtils.isEmpty(title)) {
            browserParam.setUrlTitle(title);
            if (isLego) {
                if (appletInfo == null || TextUtils.isEmpty(appletInfo.getName())) return;
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appletInfo.getName());
                getBaseActivity().setTaskDescription(taskDescription);
            } else {
                if (!TextUtils.isEmpty(title)) {
                    ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(title);
                    getBaseActivity().setTaskDescription(taskDescription);
                }
            }


        }
    }

    /**
     * Result of the camera permission request from the file sheet. On refusal the pending chooser
     * is released with null, so the page is not left waiting.
     */
    private void onCameraPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {//已经获得权限
            launchCamera(getBaseActivity());
        } else {
            cancelFileChooser();
            ToastUtil.getInstance().showShortToast(R.string.no_camera_permission);
        }
    }

    /**
     * Steps back in web history when possible; only the last page closes the screen.
     */
    private void onBackClick(View v) {
        if (hasHistory()) {
            webView.goBack();
        } else {
            closePage();

        }
    }

    /**
     * Opens the work-world post editor prefilled with the title (empty if unknown) and the current
     * URL. The other fields are empty, and the completion callback ignores its result.
     */
    private void shareToWorkWorld() {
        String title = this.title;
        String spec = this.getCurrentUrl();

        WorkWorldServiceUtil.navigateSharePostPage(getBaseActivity(),
                TextUtils.isEmpty(title) ? "" : title,
                spec,
                "",
                "",
                "",
                "",
                "", 0,
                info -> {

                });
    }

    /**
     * Each call replaces sonicUtil with a new instance configured for url, which
     * shouldInterceptRequest and onPageFinished then read.
     */
    private void configSonic2() {
        sonicUtil = new SonicUtil(getBaseActivity());
        sonicUtil.configSonic(url);
    }

    /**
     * Serves a subresource from the sonic session when there is one. Non-HTML responses are
     * returned as they are. HTML or empty mime types give null, so the web view fetches normally.
     * URLs containing view.aspx?src= always give null, although the session is still asked for
     * them first.
     */
    private WebResourceResponse getSonicResponse(String u) {
        if (sonicUtil != null && sonicUtil.getSonicSession() != null &&
                sonicUtil.getSonicSession().getSessionClient() != null) {
            Object res = sonicUtil
                    .getSonicSession().getSessionClient().requestResource(u);
            if (u != null && u.contains("view.aspx?src=")) {
                return null;
            }
            if ((res instanceof WebResourceResponse)) {
                WebResourceResponse webResourceResponse = (WebResourceResponse) res;
                String mimeType = webResourceResponse.getMimeType();
                if (!TextUtils.isEmpty(mimeType) && !"text/html".equalsIgnoreCase(mimeType)) {
                    return webResourceResponse;
                }
            }
        }
        return null;
    }

    /**
     * isLego pages need appletInfo for the menu: if it has not loaded, this starts the fetch and
     * returns, so a later tap opens the menu. Otherwise it records the current URL and the
     * activity's support_float extra (default true) in browserParam and shows the global menu,
     * whose clicks go to onMenuAction.
     */
    private void showMenu() {
        if (isLego && appletInfo == null) {
            refreshAppletInfo();
            return;
        }
        browserParam.setCurrentUrl(getCurrentUrl());
        browserParam.setSupportFloat(getActivity().getIntent().getBooleanExtra("support_float", true));

        GlobalMenuParams globalMenuParams = new GlobalMenuParams(isLego ? GlobalMenuParams.MenuType.TYPE_LEGO : GlobalMenuParams.MenuType.TYPE_URL);
        globalMenuParams.setQuickTurn(false);
        globalMenuParams.setContent(browserParam);
        globalMenuParams.setOnMenuClickListener(type -> onMenuAction(type));
        GlobalMenuUtils.show(getActivity(), globalMenuParams);
    }

    /**
     * Only the Refresh action is handled. isLego pages clear the title and load the original url
     * again with reloadPending set, so onPageFinished drops the history; other pages get a plain
     * reload of the current page.
     */
    private void onMenuAction(String type) {
        if (type.equals("Refresh")) {//功能栏 - 刷新
            if (webView != null){
                if (isLego){
                    title = "";
                    reloadPending = true;
                    webView.loadUrl(getSafeUrl());
                }else{
                    webView.reload();
                }
            }
        }
    }

    /**
     * Builds the bottom sheet of link actions opened by the title layout's more button; each entry
     * dismisses the sheet before acting.
     */
    private void showShareDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(getBaseActivity());
        View view = View.inflate(getBaseActivity(), com.android.altano.wulian.R.layout.qy_dialog_link_share, null);
        LinearLayout llQChat = view.findViewById(com.android.altano.wulian.R.id.link_share_dialog_q_chat);// 分享到Q信
        LinearLayout llZhuanzai = view.findViewById(com.galveza.component.lego.R.id.link_share_dialog_zhuanzai);// 转载到工作圈
        LinearLayout llLinkCopy = view.findViewById(com.galveza.component.lego.R.id.link_share_dialog_linkcopy);// 复制地址
        LinearLayout llRefresh = view.findViewById(com.galveza.component.lego.R.id.link_share_dialog_refresh);// 重新加载
        LinearLayout llOpenBrowser = view.findViewById(com.galveza.component.lego.R.id.link_share_dialog_openbrowser);// 浏览器打开
        TextView tvCancel = view.findViewById(com.galveza.component.lego.R.id.link_share_dialog_cancel);// 取消
        // Repost is hidden when the page asked for it or when the Hawk flag hasWorkWorld is false
        // (its default); chat sharing needs the hasChat flag.
        if ("hide".equals(hideShare)) {//链接转载，分享是否隐藏
            llZhuanzai.setVisibility(View.GONE);
        }
        if (!Hawk.get("hasWorkWorld", false)) {//应用是否安装工作圈
            llZhuanzai.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        llZhuanzai.setOnClickListener(v -> shareToWorkWorld(dialog, v));
        if (!Hawk.get("hasChat", false)) {//应用是否安装Q信
            llQChat.setVisibility(View.GONE);
        }
        llQChat.setOnClickListener(v -> shareToChat(dialog, v));

        llLinkCopy.setOnClickListener(v -> copyLink(dialog, v));
        llRefresh.setOnClickListener(v -> reloadPage(dialog, v));
        llOpenBrowser.setOnClickListener(v -> openInBrowser(dialog, v));

        dialog.setContentView(view);
        dialog.show();
    }

    private void shareToWorkWorld(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        shareToWorkWorld();
    }

    private void shareToChat(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        shareToChat();
    }

    private void copyLink(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        copyLink();
    }

    /**
     * Reloads whatever page is current, unlike the menu refresh, which sends isLego pages back to
     * the original url.
     */
    private void reloadPage(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        webView.reload();
    }


    private void openInBrowser(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        openInBrowserApp();
    }

    /**
     * Hands the current URL to any app that handles ACTION_VIEW. It shows a warning toast if none
     * does and an error toast when there is no URL.
     */
    private void openInBrowserApp() {
        String url = getCurrentUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_not_found_app_open_url), ToastUtil.TOAST_TYPE.WARNING);
            }
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_link_config_error_tips), ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    /**
     * Acts only when browserParam asks for platform cookies. It reads the cookies the HTTP
     * client's jar holds for the API base URL and writes their string forms into the web view
     * under that base URL as the key. It runs in onViewCreated before any load is scheduled, so
     * the first request already carries them.
     */
    private void syncCookies() {
        if (webView == null){
            return;
        }
        if (browserParam != null && browserParam.isNeedPlatformCookie()) {
            String domain = RetrofitManager.getRetrofitBuilder().getBaseUrl();
            ClearableCookieJar cookieJar = (ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
            List<Cookie> cookieList = cookieJar.loadForRequest(HttpUrl.get(domain));
            List<String> cookies = new ArrayList<>();
            for (Cookie cookie : cookieList) {
                cookies.add(cookie.toString());
            }
            HashMap<String, List<String>> hashMap = new HashMap<>();
            hashMap.put(domain, cookies);
            WebviewUtil.setCookie(webView, hashMap);
        }

    }

    /**
     * First load from onViewCreated; it is not forced.
     */
    private void loadInitialUrl() {
        scheduleLoad(false);
    }

    /**
     * Forced calls always wait 20. Otherwise pages opened with isFormMain are skipped here and
     * load on their first onHiddenChanged(false). Other pages wait 20 above API 21 and 50 on API
     * 21 or lower; for example, SDK 29 gives loadUrlDelayed(20).
     */
    private void scheduleLoad(boolean forceDeferred) {
        if (forceDeferred) {
            loadUrlDelayed(20);
            return;
        }
        if (browserParam != null && browserParam.isFormMain()) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            loadUrlDelayed(20);
        } else {
            loadUrlDelayed(50);
        }
    }

    /**
     * Registers controllerTabBar, so the page can show or hide the host's bottom navigation.
     */
    private void registerTabBarHandler() {
        webView.registerHandler("controllerTabBar", (o, jsBridgeNativeCallBack) -> onTabBarCall(o, jsBridgeNativeCallBack));
    }

    /**
     * callNativePay is registered in every case. The trade-info and pay-result handlers need a pay
     * service. The pay_mode request answers through sendTradeInfo, which only then registers
     * getNativeTradeInfo, so that handler does not exist until the service replies.
     */
    private void registerPayHandlers() {
        webView.registerHandler("callNativePay", (o, jsBridgeNativeCallBack) -> onCallNativePay(o, jsBridgeNativeCallBack));
        IPayService payService = PayServiceUtil.getService();
        if (payService == null) {
            return;
        }
        payService.handlePay("pay_mode", "", (key, value) -> sendTradeInfo(key, value));
        webView.registerHandler("payResultCallback", (o, jsBridgeNativeCallBack) -> openDetailPage(o, jsBridgeNativeCallBack));
    }

    /**
     * Acts only when isFormMain is set and the payload carries isShow. true posts the string
     * toShow on EventBus. false posts toHide only when the web view has history, so a false at the
     * root page posts nothing.
     */
    private void onTabBarCall(Object o, JsBridgeNativeCallBack jsBridgeNativeCallBack) {
        //Android 隐藏显示底部导航栏
        JSONObject jsonObject = (JSONObject) JSONObject.wrap(o);
        if (jsonObject != null && isFormMain) {
            if (!jsonObject.has("isShow")) {
                return;
            }
            boolean isShow = jsonObject.optBoolean("isShow");
            if (isShow) {
                EventBus.getDefault().post("toShow");
                return;
            }
            if (hasHistory()) {
                EventBus.getDefault().post("toHide");
            }
        }
    }

    /**
     * Without a pay service the user gets a toast and the activity closes. Otherwise the page
     * payload and the activity go to the service, whose status comes back through sendPayStatus.
     */
    private void onCallNativePay(Object o, JsBridgeNativeCallBack jsBridgeNativeCallBack) {
        IPayService payService = PayServiceUtil.getService();
        if (payService == null) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_app_no_pay_feature));
            getBaseActivity().finish();
            return;
        }
        payService.handlePay("pay", new Object[]{o, getBaseActivity()}, (key, value) -> sendPayStatus(key, value));
    }

    /**
     * Forwards the service's status, expected as an Integer, to the page's getNativePayStatus
     * handler as {errCode: n}; the handler's reply is ignored.
     */
    private void sendPayStatus(String key, Object value) {
        int errCode = (Integer) value;
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("errCode", errCode);
        webView.callHandler("getNativePayStatus", obj, data -> data.toString());
    }

    /**
     * Snapshots the trade fields together with the pay mode from the service, and exposes them to
     * the page through getNativeTradeInfo.
     */
    private void sendTradeInfo(String key, Object value) {
        //获取交易信息
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("tradeNum", tradeNum);
        obj.put("tradeNo", tradeNo);
        obj.put("companyName", companyName);
        obj.put("merchantId", merchantId);
        obj.put("payMode", value.toString());
        obj.put("notifyUrl", notifyUrl);

        webView.registerHandler("getNativeTradeInfo", (o, jsBridgeNativeCallBack) -> hideRightSecondAndCallback(obj, o, jsBridgeNativeCallBack));
    }

    /**
     * Answering the trade-info request also hides the title layout's second right-hand view.
     */
    private void hideRightSecondAndCallback(com.alibaba.fastjson.JSONObject obj, Object o, JsBridgeNativeCallBack jsBridgeNativeCallBack) {
        binding.titleLayout.getRightSecondView().setVisibility(View.GONE);
        jsBridgeNativeCallBack.onCallback(obj);
    }

    // 支付结果回调后跳转到详情页并关闭当前页
    private void openDetailPage(Object o, JsBridgeNativeCallBack jsBridgeNativeCallBack) {
        // Called from the page's payResultCallback. appType "information" opens an info detail
        // page built from InfoParam. Any other value, including null, opens a flow detail built
        // from FlowParam. Both use action 2, and the activity is finished after the navigation
        // call.
        if ("information".equals(appType)) {
            InfoParam param = new InfoParam(appId);
            param.setEntId(entId);
            param.setAction(2);
            param.setInstanceId(instanceId);
            param.setInfoTitle(infoTitle);
            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
        } else {
            FlowParam param = new FlowParam(appId);
            param.setEntId(entId);
            param.setTitle(infoTitle);
            param.setAction(2);
            param.setInstanceId(instanceId);
            param.setNodeId(nodeId);
            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
        }
        getBaseActivity().finish();
    }

    /**
     * May return null before onViewCreated or after onDestroy.
     */
    public AYWebView getWebView() {
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Wires the page in a fixed order: title UI, web view, settings, container, cookies,
        // clients, bridge handlers, and last the load. This way nothing is requested before
        // settings, cookies and handlers exist.
        super.onViewCreated(view, savedInstanceState);
        // A titleConfig selects the configurable title layout; otherwise the plain title bar is
        // shown unless browserParam hides it.
        if (titleConfig != null) {
            binding.titleBar.setVisibility(View.GONE);
            binding.titleLayout.setVisibility(View.VISIBLE);
            binding.titleLayout.renderingLayout(titleConfig);
            if (browserParam.isFormMain()) {
                binding.titleLayout.updateView(4, "", false);
            }

            binding.titleLayout.setOnViewClickListener((v, tag) -> onTitleViewClick(v, tag));
        } else {
            binding.titleBar.setVisibility(browserParam.isHideTitleLayout() ? View.GONE : View.VISIBLE);
            binding.titleLayout.setVisibility(View.GONE);
            bindTitleBar();
        }
        // The fullscreen video container comes from the host activity's layout, not this
        // fragment's; onShowCustomView adds video views to it.
        videoLayout = getBaseActivity().findViewById(com.galveza.fileimage.R.id.activity_webview_video_layout);
        // isLego pages try the pool first and fall back to a new view when it returns null; other
        // pages always create a new view.
        if (!isLego) {
            webViewRef = null;
            webView = new AYWebView(getBaseActivity());
        } else {
            webViewRef = WebviewInitHelper.getInstance().obtainWebView(getBaseActivity());
            if (webViewRef == null) {
                webView = new AYWebView(getBaseActivity());
            } else {
                webView = webViewRef.get();
            }

        }
        configWebSettings();
        // -1 for width and height is MATCH_PARENT, so the view fills the container.
        binding.webviewContainer.addView(webView, -1, -1);
        syncCookies();
        // Retry loads browserParam's current URL, which showMenu records, or the original url when
        // none was recorded, and hides the error layout.
        binding.tryAgain.setOnClickListener(v -> {
            if (browserParam.getCurrentUrl() == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(browserParam.getCurrentUrl());
            }
            binding.errorLayout.setVisibility(View.GONE);

        });
        webView.setWebChromeClient(new BrowserChromeClient());
        AYWebView finalWebView = webView;
        webView.setWebViewClient(new JsBridgeWebViewClient(finalWebView) {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isTitleConfigNull()) {
                    binding.titleBar.getBackView().setVisibility(hasHistory() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Reports the finished URL to the sonic session when one exists.
                if (sonicUtil != null && sonicUtil.getSonicSession() != null
                        && sonicUtil.getSonicSession().getSessionClient() != null) {
                    sonicUtil.getSonicSession().getSessionClient()
                            .pageFinish(url);
                }
                openConsole();
                // After a menu refresh of an isLego page, history is cleared once the new page has
                // finished.
                if (WebBrowserFragment.this.webView != null && reloadPending){
                    reloadPending = false;
                    WebBrowserFragment.this.webView.clearHistory();
                }
                if (isTitleConfigNull()) {
                    binding.titleBar.getBackView().setVisibility(hasHistory() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                //处理网络连接错误的情况
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int code = error.getErrorCode();
                    // Only main-frame failures with codes from -16 to -1 show the retry layout.
                    // For example, code -2 shows it, while code -17 or a subresource failure does
                    // not. The code is read only on API 23 and above.
                    if (webResourceRequest.isForMainFrame() && code <= -1 && code >= -16) {
                        binding.errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if ( sslErrorHandler != null ) {
                    // Cancelling stops the load on any certificate error; no prompt to continue is
                    // offered.
                    sslErrorHandler.cancel();
                }
            }

            // Runs when the user confirms the external-app dialog. It dismisses the dialog and
            // starts ACTION_VIEW in a new task, with a toast when no app resolves the URI. It
            // returns false in every case.
            private boolean openExternalApp(String url, com.kongzue.dialogx.dialogs.MessageDialog dialog, View view) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getBaseActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.getInstance().showShortToast(R.string.qy_app_no_app_open);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Both overloads end in the string form, so the logic below applies to either
                // callback.
                return shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Plain pages use the sonic cache only. isLego pages first ask OfflineWebManager
                // for a packaged resource keyed by the page url and the request URL, then fall
                // back to sonic. A miss or any exception returns null, and the web view then
                // fetches from the network.
                try {
                    if (!isLego){
                        return getSonicResponse(url);
                    }
                    WebResourceResponse response = OfflineWebManager.getInstance().getOfflineRes(WebBrowserFragment.this.url, url);
                    return response == null ? getSonicResponse(url) : response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                return shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // URLs outside the http, https, ftp, rtsp, rtmp, about and javascript schemes are
                // treated as links to other apps. A confirmation dialog is shown, and returning
                // true tells the web view not to load them itself. For example, a mailto: link
                // goes to the dialog, while an https page loads normally.
                if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("ftp:")
                        && !url.startsWith("rtsp:") && !url.startsWith("rtmp:")
                        && !url.startsWith("about:") && !url.startsWith("javascript:")) {
                    //应用跳转其他应用
                    LaunchDialogUtil.showOpenAppDialog(getBaseActivity(), getString(R.string.qy_app_tips_app_open), getString(R.string.qy_app_open), (dialog, view) -> openExternalApp(url, dialog, view));
                    return true;
                }

                return false;
            }
        });
        // JSLib is set up on this view with the default templates before the handlers are
        // registered and before the page loads.
        JSLib.create(new JSLib.JSLibConfig().setJSTemplates(JSLib.getDefaultJSTemplates()).setWebView(webView));
        registerPayHandlers();
        registerTabBarHandler();
        loadInitialUrl();

    }

    /**
     * True when the plain title bar is in use instead of the configurable layout.
     */
    private boolean isTitleConfigNull() {
        return titleConfig == null;
    }

    /**
     * Dispatches on the tag text the title layout passes for back, close and more, each guarded by
     * the activity's double-click check. Back walks history, refreshing argument 4 of the title
     * layout for isFormMain pages, and closes the page only when history is empty.
     */
    private void onTitleViewClick(View v, String title) {
        switch (title) {
            case "返回": {
                if (getBaseActivity().checkDoubleClick()) {
                    if (hasHistory()) {
                        webView.goBack();
                        if (browserParam.isFormMain()) {
                            binding.titleLayout.updateView(4, this.title, hasHistory());
                        }
                    } else {
                        closePage();
                    }
                }
                break;
            }
            case "关闭": {
                if (getBaseActivity().checkDoubleClick()) {
                    closePage();
                }
                break;
            }
            case "更多": {
                if (getBaseActivity().checkDoubleClick()) {
                    showShareDialog();
                }
                break;
            }
        }
    }

    /**
     * Chrome client handling permissions, file choosers, titles, popups, progress and fullscreen
     * video; it reads and writes the fragment's fields directly.
     */
    private final class BrowserChromeClient extends JsBridgeWeChromeClient {
        /**
         * Fullscreen view currently shown in videoLayout, or null; at most one is shown at a time.
         */
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Denies geolocation to every origin without remembering the choice, before the base
            // class runs.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            handlePermissionRequest(permissionRequest);
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            fileCallbackArray = valueCallback;
            if (fileChooserParams.isCaptureEnabled()) {//拍摄
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!PermissionXUtil.hasPermissions(getBaseActivity(), permission)) {//未获得权限
                    PermissionXUtil.progressWithReason(getBaseActivity(), permission)
                            .request((allGranted, grantedList, deniedList) -> onCapturePermissionResult(allGranted, grantedList, deniedList));
                } else {//已获得权限
                    launchCamera(getBaseActivity());
                }
            } else {
                showFileDialog();
            }
            return true;
        }

        /**
         * A refused permission releases the pending chooser with null and shows a toast.
         */
        private void onCapturePermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
            if (allGranted) {//已经获得权限
                launchCamera(getBaseActivity());
            } else {
                WebBrowserFragment.this.cancelFileChooser();
                ToastUtil.getInstance().showShortToast(R.string.no_camera_permission);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            fileCallback = uploadFile;
            showFileDialog();
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Ignores titles while the view has no URL.
            if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
                return;
            }

            // The title is blank when the page reports none, reports about:blank, or the error
            // layout is visible. Titles containing the host of BaseInfo.URL are skipped, so a page
            // titled with that host and a path keeps the previous title.
            String title = (s == null || s.equals("about:blank") || binding.errorLayout.getVisibility() == View.VISIBLE) ? "" : s;
            if (!title.contains(Uri.parse(BaseInfo.URL).getHost())) {
                WebBrowserFragment.this.title = title;
                updateTaskDescription();
                if (isTitleConfigNull()) {
                    binding.titleBar.getTitleView().setText(WebBrowserFragment.this.title);
                } else {
                    // With the title layout, a title that appears inside the original url, such as
                    // a bare host, is not shown.
                    if (!url.contains(title)) {
                        binding.titleLayout.updateView(1, WebBrowserFragment.this.title, false);
                    }
                }
            }
            // For isFormMain pages whose titleConfig has a left header, argument 4 of the title
            // layout is refreshed with the current history state.
            if (!isTitleConfigNull() && titleConfig.getLeft_head() != null && !titleConfig.getLeft_head().isEmpty()) {
                if (browserParam != null && browserParam.isFormMain() && WebBrowserFragment.this.webView != null) {
                    binding.titleLayout.updateView(4, "", hasHistory());
                }
            }

        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            JsBridgeWebView newWebView = new JsBridgeWebView(getActivity());
            String versionName = AppUtil.getAppVersionName(webView.getContext());
            WebSettings webSettings = newWebView.getSettings();
            String userAgent = webSettings.getUserAgentString();
            userAgent += "/GalveZa/GalvezaVersion" + versionName + "/" + "lan_" + LanguageMetaDataUtils.getLocaleTag();
            webSettings.setUserAgent(userAgent);
            webSettings.setJavaScriptEnabled(true);


            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(newWebView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            newWebView.setWebViewClient(new JsBridgeWebViewClient(newWebView));

            newWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    dialog.dismiss();
                }
            });

            // Handing the new view back through the transport message completes the request, and
            // returning true tells the engine a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            if (!titleReady) {
                if (i == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    if (binding.progressBar.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setProgress(i);
                }
            } else {
                if (binding.progressBar.getVisibility() == View.VISIBLE) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            // A second fullscreen request while one is showing is refused by hiding the new view
            // at once. Otherwise the view fills videoLayout, is brought to the front, and the
            // activity is forced to landscape.
            if (customView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                customView = view;

                customView.setVisibility(View.VISIBLE);
                this.customViewCallback = customViewCallback;
                videoLayout.addView(customView);
                videoLayout.setVisibility(View.VISIBLE);
                videoLayout.bringToFront();
                getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Undoes onShowCustomView: removes the view, hides the container, tells the engine,
            // then locks the activity to portrait. The engine callback is wrapped in a try block,
            // so a failure there does not skip the orientation change.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            videoLayout.removeView(customView);
            customView = null;
            videoLayout.setVisibility(View.GONE);
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Starts the camera with request code 16 after preparing cameraImageUri. If no camera app
     * resolves, or no URI can be made, nothing starts and any pending chooser callback is left as
     * it is.
     */
    private void launchCamera(Activity activity) {
        boolean mediaFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri uri = null;
            // On API 29 and above the photo goes to a new MediaStore row, on external storage when
            // it is mounted and internal storage otherwise. Below that, a file named with a
            // 14-digit yyyyMMddHHmmss timestamp plus .jpg is prepared in the download directory.
            if (mediaFlag) {
                //android 10 适配
                ContentValues contentValues = new ContentValues();

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    uri = activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
                }

            } else {
                try {
                    FileUtil.createDir(FileUtil.getDownloadDir());//创建目录
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                    File file = new File(FileUtil.getDownloadDir(), fileName);
                    //7.0及以上使用FileProvider
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // API 24 and above need a content URI from the FileProvider authority
                        // packageName + ".FileProvider"; older versions pass the file URI
                        // directly.
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != uri) {
                cameraImageUri = uri;
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Write permission on the URI lets the camera app store the picture there.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, 16);
            }

        }
    }

    /**
     * Maps web media requests to runtime permissions: audio capture needs RECORD_AUDIO, video
     * capture needs CAMERA, and anything else needs none. If no runtime permission is involved, or
     * all needed ones are already held, the full request is granted.
     */
    private void handlePermissionRequest(PermissionRequest request) {
        if (request == null)
            return;
        LogUtils.i(TAG, "onPermissionRequest origin: " + request.getOrigin());
        String[] requestResources = request.getResources();
        LogUtils.i(TAG, "onPermissionRequest resources: " + requestResources);
        List<String> permissionsToAppliy = new ArrayList<>();
        try {
            for (String resourceItem : requestResources) {
                switch (resourceItem) {
                    case "android.webkit.resource.AUDIO_CAPTURE":
                        // 音频和麦克风权限，Android系统只有录音权限为危险权限
                        permissionsToAppliy.add(Manifest.permission.RECORD_AUDIO);
                        break;
                    case "android.webkit.resource.VIDEO_CAPTURE":
                        // 摄像头权限
                        permissionsToAppliy.add(Manifest.permission.CAMERA);
                        break;
                }
            }
            if (!permissionsToAppliy.isEmpty()) {
                String[] localPermissions = new String[permissionsToAppliy.size()];
                permissionsToAppliy.toArray(localPermissions);
                if (PermissionXUtil.hasPermissions(getBaseActivity(), localPermissions)) {
                    request.grant(requestResources);
                } else {
                    PermissionXUtil.progressWithReason(getBaseActivity(), localPermissions).request((allGranted, grantedList, deniedList) -> {

                        // On a partial grant, the list starts from the requested resources minus
                        // audio and video capture, then adds back the capture resource for each
                        // runtime permission the user granted. For example, a request for audio
                        // and video where the user grants only CAMERA yields video capture only.
                        // If nothing was granted, only non-capture resources remain, possibly an
                        // empty array.
                        if (allGranted) {//请求应用权限成功
                            request.grant(requestResources);
                        } else {//请求应用权限不完全成功
                            List<String> allowPermissionToWebSite = new ArrayList<>();
                            for (String resource : requestResources) {
                                switch (resource) {
                                    case "android.webkit.resource.VIDEO_CAPTURE":// 摄像头权限
                                    case "android.webkit.resource.AUDIO_CAPTURE":// 音频和麦克风权限，Android系统只有录音权限为危险权限
                                        break;
                                    default:
                                        allowPermissionToWebSite.add(resource);


                                }
                            }
                            String[] allowPermissionToWebSiteArray = new String[allowPermissionToWebSite.size()];
                            allowPermissionToWebSite.toArray(allowPermissionToWebSiteArray);
                            if (grantedList.isEmpty()) {
                                request.grant(allowPermissionToWebSiteArray);
                            } else {
                                for (String grantedPermission : grantedList) {
                                    switch (grantedPermission) {
                                        case Manifest.permission.CAMERA://拍照权限

                                            allowPermissionToWebSite.add("android.webkit.resource.VIDEO_CAPTURE");

                                            break;
                                        case Manifest.permission.RECORD_AUDIO://音频和麦克风权限
                                            allowPermissionToWebSite.add("android.webkit.resource.AUDIO_CAPTURE");
                                            break;
                                    }

                                }
                                allowPermissionToWebSiteArray = new String[allowPermissionToWebSite.size()];
                                allowPermissionToWebSite.toArray(allowPermissionToWebSiteArray);
                                request.grant(allowPermissionToWebSiteArray);
                            }

                        }

                    });
                }

            } else {
                request.grant(requestResources);

            }
        } catch (Exception e) {
            // On any exception while mapping, the whole request is granted.
            e.printStackTrace();
            request.grant(requestResources);
        }

    }

    /**
     * Delivers a camera result (16) or a picker result (17) to whichever chooser callback is
     * pending, wrapping the URI in an array for the multi-file callback. Whatever happened,
     * cancelFileChooser then resolves any callback still pending with null, for example after a
     * cancelled camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] uris = null;
        if (Activity.RESULT_OK == resultCode) {
            // 拍照
            if (16 == requestCode) {
                try {
                    uris = new Uri[]{cameraImageUri};
                    if (fileCallbackArray != null) {
                        fileCallbackArray.onReceiveValue(uris);
                        fileCallbackArray = null;
                    }
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(cameraImageUri);
                        fileCallback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (17 == requestCode) {
                // The picker returns paths in the fileList extra; only the first one is used, as a
                // file URI.
                ArrayList<String> list = data.getStringArrayListExtra("fileList");
                if (!CollectionUtil.isEmpty(list)) {
                    try {
                        Uri uri = toFileUri(getBaseActivity(), new File(list.get(0)));
                        if (uri != null) {
                            uris = new Uri[]{uri};
                            if (fileCallbackArray != null) {
                                fileCallbackArray.onReceiveValue(uris);
                                fileCallbackArray = null;
                            }
                            if (fileCallback != null) {
                                fileCallback.onReceiveValue(uri);
                                fileCallback = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        }

        cancelFileChooser();
    }

    private Uri toFileUri(Context context, File file){
        return Uri.fromFile(file);
    }

    /**
     * isLego views that came from the pool go back to it, and other views are destroyed. The sonic
     * session is destroyed, the view and binding are dropped, and the EventBus registration made
     * in onCreate is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset to its starting value together with the other teardown.
        hiddenPending = true;
        if (!isLego){
            releaseWebView();
        }else {
            if (webViewRef != null){
                WebviewInitHelper.getInstance().recycleWebView(webViewRef);
                webViewRef = null;
            }
        }
        if (sonicUtil != null) {
            sonicUtil.destroy();
            sonicUtil = null;
        }
        if (webView != null) {
            webView = null;
        }
        if (binding != null) {
            binding = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 单独开启网页，在此收受需要跳转的url
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(WebBrowserLoadUrlEvent event) {
        // Sticky event carrying a URL to load. Only the global search activities act on it, and a
        // blank URL loads about:blank. The sticky copy is removed after handling, unless the
        // activity is unavailable.
        if (!ContextUtil.activityAvaliable(getBaseActivity()))
            return;
        if (getBaseActivity() instanceof GlobalSearchResultActivity || getBaseActivity() instanceof GlobalSearchActivity) {
            if (!TextUtils.isEmpty(event.getUrl())) {
                webView.loadUrl(event.getUrl());
            } else {
                webView.loadUrl("about:blank");
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 浏览器刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RefreshEvent event) {
        // Handled only while resumed and only for the event's own task; otherwise the sticky event
        // stays in place.
        if (!resumed || getActivity() == null) {
            return;
        }
        if (event.taskId != getActivity().getTaskId()) {
            return;
        }

        // Answers the pending bridge callback once with isNeedRefresh set to 1 or 0.
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isNeedRefresh", event.needRefresh ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onCallback(jsonObject);
            jsCallback = null;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleBarEvent event) {
        // Ignored when paused, without a view binding, or for another task. Action 1 shows or
        // hides the title bar or layout, 2 shows or hides the layout's left-right area, and 3 sets
        // the title and task name. Other actions and data of the wrong type are ignored.
        if (!resumed || binding == null) {
            return;
        }
        if (event == null)
            return;
        if (getBaseActivity() != null) {
            if (event.getTaskId() != getBaseActivity().getTaskId()) {
                return;
            }
        }
        try {
            switch (event.getAction()) {
                case 1: {
                    if (event.getData() instanceof Boolean) {
                        if (!(Boolean) event.getData()) {
                            if (isTitleConfigNull()) {
                                binding.titleBar.setVisibility(View.GONE);
                            } else {
                                binding.titleLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (isTitleConfigNull()) {
                                binding.titleBar.setVisibility(View.VISIBLE);
                                binding.titleBar.getTitleView().setText(title);
                            } else {
                                // Showing the layout re-renders it with the current title copied
                                // into titleConfig, and isFormMain pages refresh argument 4 with
                                // the history state.
                                binding.titleLayout.setVisibility(View.VISIBLE);
                                if (titleConfig != null) {
                                    titleConfig.setTitle(title);
                                }
                                binding.titleLayout.renderingLayout(titleConfig == null ? TitleConfigUtil.genTitleConfigWithCustomTitle("网页-返回", "") : titleConfig);
                                if (browserParam.isFormMain()) {
                                    binding.titleLayout.updateView(4, title, hasHistory());
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    if (event.getData() instanceof Boolean) {
                        if (!isTitleConfigNull() && binding.titleLayout.getmLeftRightLayout() != null) {
                            boolean isShow = (Boolean) event.getData();
                            binding.titleLayout.getmLeftRightLayout().setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }
                    break;
                }
                case 3: {
                    if (event.getData() instanceof String) {
                        title = (String) event.getData();
                        updateTaskDescription();
                        if (isTitleConfigNull()) {
                            binding.titleBar.getTitleView().setText(title);
                        } else {
                            binding.titleLayout.updateView(1, title, false);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // 标题栏更新失败时忽略
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Returns the loaded page URL when the view has one, otherwise the normalized starting url.
     */
    private String getCurrentUrl() {
        String currentPageUrl;
        if (webView != null && webView.getUrl() != null) {
            currentPageUrl = webView.getUrl();
        } else {
            currentPageUrl = this.url;
        }
        return currentPageUrl;
    }

    /**
     * File-source sheet that cannot be dismissed by tapping outside or pressing back, so the
     * pending chooser callback is not left behind by closing the sheet. The user has to pick
     * camera, photo or cancel.
     */
    private void showFileDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getBaseActivity());
        View view = View.inflate(getBaseActivity(), com.android.altano.wulian.R.layout.qy_dialog_sheet_select_file, null);

        View cancelFile = view.findViewById(R.id.cancel);
        cancelFile.setOnClickListener(v -> cancelFileChooser(bottomSheetDialog, v));

        View camera = view.findViewById(com.android.altano.wulian.R.id.camera);
        camera.setOnClickListener(v -> onCameraClick(bottomSheetDialog, v));
        View photo = view.findViewById(com.android.altano.wulian.R.id.photo);
        photo.setOnClickListener(v -> onPhotoClick(bottomSheetDialog, v));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    private void cancelFileChooser(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
        cancelFileChooser();
    }

    /**
     * The picker's result arrives in onActivityResult with code 17.
     */
    private void onPhotoClick(BottomSheetDialog bottomSheetDialog, View v) {
        openImagePicker();
        bottomSheetDialog.dismiss();
    }

    /**
     * Same permission check as the capture path, but requested through the fragment; the sheet is
     * dismissed right away while the request runs.
     */
    private void onCameraClick(BottomSheetDialog bottomSheetDialog, View v) {
        String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionXUtil.hasPermissions(getBaseActivity(), permission)) {//未获得权限
            PermissionXUtil.progressWithReason(this, permission)
                    .request((allGranted, grantedList, deniedList) -> onCameraPermissionResult(allGranted, grantedList, deniedList));
        } else {//已获得权限
            launchCamera(getBaseActivity());
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Reads the arguments, normalizes the URL, copies pay and title data, registers with EventBus,
     * and finally asks for location permission.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            browserParam = getArguments().getParcelable("webBrowserParam");
            titleConfig = getArguments().getParcelable("titleConfig");
            if (browserParam != null) {

                isLego = BrowserParamChecker.isBusinessH5(browserParam);

                url = browserParam.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Embedded newlines are removed before the scheme checks.
                    if (url.contains("\n")) {
                        url = url.replace("\n", "");
                    }
                    String tempUrl = url.toLowerCase();
                    // 相对路径，拼接baseUrl
                    if (tempUrl.startsWith("/")) {
                        url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + url.substring(1);
                    } else if (!tempUrl.contains("http://") && !tempUrl.contains("https://")) {
                        url = "http://" + url;
                    }
                } else {
                    // An empty or null URL loads a blank page.
                    url = "about:blank";
                }
                isPay = browserParam.isPay();
                if (isPay) {
                    tradeNum = browserParam.getTradeNum();
                    tradeNo = browserParam.getTradeNo();
                    companyName = browserParam.getCompanyName();
                    merchantId = browserParam.getMerchantId();
                    notifyUrl = browserParam.getNotifyUrl();

                    appId = browserParam.getAppId();
                    instanceId = browserParam.getInstanceId();
                    infoTitle = browserParam.getInfoTitle();
                    entId = browserParam.getEntId();
                    appType = browserParam.getAppType();
                    nodeId = browserParam.getNodeId();

                }
                hideShare = browserParam.getHideShare();
                // Marks the title as coming from the parameters, which keeps the progress bar
                // hidden.
                titleReady = true;
                // A titleConfig title takes precedence over the URL title from the parameters.
                if (titleConfig != null) {
                    title = titleConfig.getTitle();
                } else {
                    title = browserParam.getUrlTitle();
                }

                // Runs early, so recents can show a title before the page reports one.
                updateTaskDescription();
                isFormMain = browserParam.isFormMain();
            }
        }


        // The check prevents registering twice; EventBus delivers any matching sticky events at
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        methodRequestPermission();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept until onDestroy; the TitleBarEvent handler checks it for null.
        binding = QyFrWebBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The first reveal forces a deferred load, which is how isFormMain pages skipped by
        // loadInitialUrl get loaded.
        if (!hidden){
            if (hiddenPending){
                hiddenPending = false;
                scheduleLoad(true);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes applet info on every resume and reapplies the title in whichever title UI is
        // active.
        resumed = true;
        refreshAppletInfo();
        if (isTitleConfigNull()) {
            binding.titleBar.getTitleView().setText(title);
        } else {
            binding.titleLayout.updateView(1, title, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * 支付场景下关闭页面时跳转到对应详情页
     */
    private void navigateDetail() {
        // Runs on every page close through closePage and does nothing without isPay. It uses the
        // same routing as openDetailPage but does not finish, because closePage finishes right
        // after.
        if (isPay){
            if ("information".equals(appType)) {
                InfoParam param = new InfoParam(appId);
                param.setEntId(entId);
                param.setAction(2);
                param.setInstanceId(instanceId);
                param.setInfoTitle(infoTitle);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
            } else {
                FlowParam param = new FlowParam(appId);
                param.setEntId(entId);
                param.setTitle(infoTitle);
                param.setAction(2);
                param.setInstanceId(instanceId);
                param.setNodeId(nodeId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
            }
        }

    }

    /**
     * Null-safe url for the isLego reload; returns an empty string when url is unset.
     */
    private String getSafeUrl(){
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }
}
