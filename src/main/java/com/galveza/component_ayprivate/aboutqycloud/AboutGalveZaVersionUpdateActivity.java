/*
 * Shows the version-update notice as a web page and can offer a manual update check. onCreate
 * builds the page address from the cached user's enterprise id and prepares the SonicUtil session.
 * init then finds the web layout, and loadWebView configures it and starts loading through that
 * session. Page resources are served from the session client when it returns a response. The
 * header button appears when the stored update flag allows and runs the same version check as the
 * About screen. onDestroy tears down the session and the web view.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.UpdateDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.SystemUtil;
import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.component.webview.ay.AYWebLayoutClient;
import com.galveza.component.webview.sonic.SonicUtil;
import com.galveza.component_ayprivate.ColorRes;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.StringResourceIds;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Opened through its ARouter path rather than by class reference.
 */
@Route(path = "/ayprivate/AboutGalveZaVersionUpdateActivity")
public class AboutGalveZaVersionUpdateActivity extends BaseActivity implements ProgressDialogCallBack {

    /**
     * Created in onCreate and set to null in onDestroy; the web client callbacks check it for null
     * before each use.
     */
    public SonicUtil sonicUtil;
    public AYWebLayout webLayout;

    public TextView headerRightView;


    /**
     * Same check as on the About screen, except that the dialog is shown only while the activity
     * is still usable, since the answer may arrive after the user has left.
     */
    public final void checkVersion(){

        int version = SystemUtil.getAppVersionCode(this);

        ApkVersionServiceImpl.versionCheck(version).subscribe(new AyResponseCallback<Object[]>(this) {
                    @Override
                    public void onSuccess(Object[] objects) {
                        boolean hasNewVersion = (Boolean) objects[0];
                        if (hasNewVersion) {
                            VersionInfo versionInfo = (VersionInfo) objects[1];
                            if (ContextUtil.activityAvaliable(AboutGalveZaVersionUpdateActivity.this)) {
                                new UpdateDialog(AboutGalveZaVersionUpdateActivity.this).showDialog(versionInfo,new AyResponseCallback<String>(){
                                    @Override
                                    public void onSuccess(String s) {
                                        showToast(AppResourceUtils.getResourceString(StringResourceIds.update_finished));
                                    }
                                });
                            }
                        } else {
                            showToast(AppResourceUtils.getResourceString(StringResourceIds.no_new_version));
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // On failure the progress indicator is also hidden here, in addition to
                        // the base handling.
                        hideProgress();
                        showToast(AppResourceUtils.getResourceString(StringResourceIds.no_new_version));
                    }
                });

    }


    public void loadWebView() {
        // Settings are applied before the client is installed and loading starts, so the first
        // request already uses them.
        WebSettings webSettings = webLayout.getJsBridgeWebView().getSettings();
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended directly, with no space, to whatever default user agent the web
        // view reports.
        userAgent += "/PortalApp";
        webSettings.setUserAgent(userAgent);

        // A fixed 100 percent text zoom stops the system font size from rescaling the page, and
        // the single-column layout fits content to the screen width.
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webLayout.setWebViewClient(new AYWebLayoutClient(webLayout.getJsBridgeWebView()) {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-object overload forwards to the URL overload, so both paths use one
                // lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Each link in the session chain is checked because any may be missing; returning
                // null lets the web view fetch the resource itself.
                if (sonicUtil != null && sonicUtil.getSonicSession() != null && sonicUtil.getSonicSession().getSessionClient() != null) {
                    Object resource = sonicUtil.getSonicSession().getSessionClient().requestResource(url);
                    // Only a WebResourceResponse can be returned here; any other object falls
                    // through to a normal network load.
                    if (resource instanceof WebResourceResponse) {
                        return (WebResourceResponse) resource;
                    }
                }
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports the finished URL to the session client, under the same null checks as
                // the interception.
                if (sonicUtil != null && sonicUtil.getSonicSession() != null && sonicUtil.getSonicSession().getSessionClient() != null) {
                    sonicUtil.getSonicSession().getSessionClient().pageFinish(url);
                }
            }
        });

        // Loading starts only after the client is installed, so the first page request already
        // goes through the interception above.
        sonicUtil.loadUrl(webLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a User cached under CacheKey_USER; the page address is the base notice URL, a
        // slash, then that user's enterprise id.
        User user = (User) Cache.get("CacheKey_USER");
        String url = BaseInfo.OPERATIONNOTICE_UPDATE_H5 + "/" + user.getEntId();
        sonicUtil = new SonicUtil(this);
        // The session is configured with the address before the layout exists; init later hands
        // the web layout to it.
        sonicUtil.configSonic(url);
        setContentView(AyPrivateLayouts.activity_version_update, AppResourceUtils.getResourceString(StringResourceIds.version_update_title));
        init();
    }


    public void init() {
        MMKV mmkv = MMKV.mmkvWithID("ApkUpdate");
        // Unlike on the About screen, the default here is true, so the check-update button is
        // shown when no check has stored a flag yet.
        boolean updatePrompt = mmkv.decodeBool("updatePrompt", true);
        webLayout = findViewById(ViewResourceIds.web_layout);
        loadWebView();
        if (updatePrompt) {
            headerRightView = new TextView(this);
            headerRightView.setText(AppResourceUtils.getResourceString(StringResourceIds.check_update));
            // The 40-pixel right padding keeps the label off the screen edge; setTextSize(14) is
            // in scaled pixels.
            headerRightView.setPadding(0, 0, 40, 0);
            headerRightView.setTextColor(getResources().getColor(ColorRes.head_right_text_color));
            headerRightView.setTextSize(14);
            headerRightView.setGravity(Gravity.CENTER);
            setHeadRightView(headerRightView);
            headerRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkVersion();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // The session is torn down before the web view, and both fields are cleared, before the
        // base class finishes destruction.
        sonicUtil.destroy();
        sonicUtil = null;
        webLayout.destroyWebView();
        webLayout = null;
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }


    @Override
    public void onBackPressed() {
        // Webview 可以后退时，执行 Webview 的后退逻辑，反之执行 Activity 的后退逻辑
        if (webLayout.canGoBack()) {
            webLayout.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
