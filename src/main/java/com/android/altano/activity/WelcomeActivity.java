/*
 * Shows the launch splash screen and decides where the app goes next. onCreate either routes at
 * once through tryFastStart or builds the splash. It then loads the startup config, and either
 * outcome leads to loadResourcesAndContinue. That starts an offline-package fetch and, after a
 * one-second delay, calls routeAfterSplash. That step may open the agreement/permission screen or
 * the start banner, and the request codes 0x21 and 0x42 bring onActivityResult back into the same
 * flow. Otherwise it runs the version check, which ends in the forced-upgrade screen or in
 * routeToTargetPage; routeToTargetPage picks a shortcut, deep link, fingerprint login, home or
 * login target and finishes the splash.
 */
package com.android.altano.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.GetPermissionActivity;
import com.android.ayplatform.activity.StartBannerActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.StatusBarParams;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.FlavorUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.base.utils.ResUtil;
import com.altano.base.utils.SystemUtil;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component.router.CommonRule;
import com.galveza.component_login.utils.LoginUtils;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.iot.R;
import com.tencent.mmkv.MMKV;

import app.remote.config.AppAssetsLoader;
import app.remote.config.AppConfigService;
import app.launch.util.AppLinkParser;
import app.launch.util.ShortcutHandler;
import app.launch.util.AppInitializer;
import app.launch.util.DeepLinkRouter;
import app.session.RemoteLogger;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Read once at class initialization; routeAfterSplash combines it with the flavor check and a
     * persisted one-time flag.
     */
    public static final boolean bannerEnabled = QYConfigUtils.needBanner();

    /**
     * Assigned in init and read by adjustBottomTipsMargin, so onCreate must call init first.
     */
    public AppCompatImageView bottomTipsView;

    /**
     * Keeps routeAfterSplash from opening the permission screen a second time. When that screen
     * returns with 0x21, the flow reruns and continues past this check even if the agreement is
     * still not stored.
     */
    public boolean permissionRequested = false;

    /**
     * When the main app is already initialized, the splash layout is skipped and routing happens
     * at once; returning true makes onCreate stop before setContentView.
     */
    public final boolean tryFastStart() {
        if (AppManager.isMainInit()) {
            startNextPage();
            return true;
        }
        return false;
    }

    /**
     * Navigation does not wait for this request; outcomes are only reported to Sentry or handed to
     * the offline package manager.
     */
    public final void fetchOfflineResources() {
        AppAssetsLoader.loadAppAssets(new AyResponseCallback<String>() {

            @Override
            public void onFail(ApiException e) {
                WelcomeActivity.this.reportApiError(e);
            }

            @Override
            public void onSuccess(String s) {
                // An empty body is reported with code 100 and nothing is checked.
                if (TextUtils.isEmpty(s)) {
                    WelcomeActivity.this.reportApiError(
                            new ApiException(100, AppResourceUtils.getResourceString(WelcomeActivity.this, R.string.qy_app_api_empty_data))
                    );
                    return;
                }
                // Starts as an empty list, so a status other than 200, a null parse result or a
                // thrown parse error all reach the code 101 report in the finally block; each
                // parsed entry goes to checkPackage.
                List<OfflineResourceInfo> offlineResourceInfos = new ArrayList<>();
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (jsonObject != null && jsonObject.getIntValue("status") == 200) {
                        offlineResourceInfos = JSON.parseArray(jsonObject.getString("data"), OfflineResourceInfo.class);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                } finally {
                    if (offlineResourceInfos != null && !offlineResourceInfos.isEmpty()) {
                        for (OfflineResourceInfo offlineResourceInfo : offlineResourceInfos) {
                            OfflineWebManager.getInstance().checkPackage(offlineResourceInfo);
                        }
                    } else {
                        WelcomeActivity.this.reportApiError(
                                new ApiException(101, AppResourceUtils.getResourceString(WelcomeActivity.this, R.string.qy_resource_api_data_format_error))
                        );
                    }
                }
            }
        });
    }

    /**
     * The callback expects result[0] to be a Boolean meaning an update exists and result[1] the
     * VersionInfo that goes with it.
     */
    public final void checkAppVersion() {
        ApkVersionServiceImpl.versionCheck(SystemUtil.getAppVersionCode(this)).subscribe(new AyResponseCallback<Object[]>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failed check is treated like "no update": the stored prompt is cleared and
                // routing continues.
                clearUpdatePrompt();
            }

            @Override
            public void onSuccess(Object[] result) {
                // The activity may have finished while the request was pending, so the result is
                // dropped instead of starting screens from it.
                if (!ContextUtil.activityAvaliable(WelcomeActivity.this)) {
                    return;
                }

                if ((boolean) result[0]) {
                    handleVersionInfo((VersionInfo) result[1]);
                } else {
                    clearUpdatePrompt();
                }
            }
        });
    }

    /**
     * Estimates the navigation bar height and lifts the bottom tips view above it. For example, a
     * real height of 2400 px, an app area of 2232 px and a 72 px status bar give 96 px added to
     * the existing margin. A result of zero or less leaves the margin unchanged. Because of +=,
     * each call adds again.
     */
    public final void adjustBottomTipsMargin() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // 获取屏幕高度(px)
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        // 获取应用区域高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // 计算底部栏高度：屏幕高度 - （应用区域高度 + 状态栏高度）
        int bottomBarHight = point.y - displayMetrics.heightPixels - StatusBarParams.statusBarHeight;
        if (bottomBarHight > 0){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomTipsView.getLayoutParams();
            params.bottomMargin += bottomBarHight;
            bottomTipsView.setLayoutParams(params);
        }
    }

    public final void loadConfig() {
        // Success and failure both continue the same way, so a startup-config error never blocks
        // the launch.
        AppConfigService.loadStartupConfig(new AyResponseCallback<Boolean>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                loadResourcesAndContinue();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                loadResourcesAndContinue();
            }
        });
    }

    public final void handleVersionInfo(VersionInfo versionInfo) {
        // A forced update opens the upgrade screen with the VersionInfo and finishes the splash so
        // Back cannot return to it; otherwise the info travels on so the next page can offer the
        // optional update.
        if (versionInfo.isForceUpdate()) {
            Intent res = new Intent(this, AppForcedUpgradeActivity.class);
            res.putExtra("version_info", versionInfo);
            startActivity(res);
            finish();
        } else {
            routeToTargetPage(versionInfo);
        }
    }

    public final void clearUpdatePrompt() {
        // 启动页清空更新提示
        MMKV mmVersion = MMKV.mmkvWithID("ApkUpdate");
        mmVersion.encode("updatePrompt", false);
        startNextPage();
    }

    /**
     * Treats the login as invalid when the stored double-check status is false and the cached user
     * requires two-step verification (verifyTwo == 1); in that case the shared and organization
     * caches are cleared. For example, a status of false with verifyTwo 0 still returns true
     * whenever a user is cached. The status defaults to true when nothing is stored.
     */
    public final boolean isLoginStateValid() {
        Boolean checkStatus = Cache.get("CacheKey_login_double_check_status", true);
        User user = Cache.get("CacheKey_USER");
        int status = user != null ? user.getVerifyTwo() : 0;

        if (!checkStatus && status == 1) {
            CleanCacheUtil.clearShareCache(this);
            OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
            return false;
        }
        return user != null;
    }

    public final void startNextPage() {
        routeToTargetPage(null);
    }

    /**
     * Synchronized because the version callback and onActivityResult can both reach it; every path
     * ends by finishing the splash without animation.
     */
    public final synchronized void routeToTargetPage(VersionInfo versionInfo) {
        // Already-initialized app: the first matching handler wins (shortcut, deep link, pending
        // deep link, then the common rule), and no login check is made.
        if (AppManager.isMainInit()) {
            if (ShortcutHandler.canHandle(getIntent())) {
                ShortcutHandler.handle(getIntent());
            } else if (DeepLinkRouter.getInstance().canRoute(getIntent())) {
                DeepLinkRouter.getInstance().route(this, getIntent(), false);
            } else if (DeepLinkRouter.getInstance().hasPending(getIntent())) {
                DeepLinkRouter.getInstance().handlePending();
            } else {
                if (CommonRule.isSupportIntent(getIntent())) {
                    CommonRule.jump(getIntent());
                }
            }
            finishWithNoAnim();
            return;
        }

        if (ShortcutHandler.canHandle(getIntent())) {
            ShortcutHandler.handle(getIntent());
            finishWithNoAnim();
            return;
        }

        // Both the app-link payload and the scan flag are read before the destination is chosen,
        // because every logged-in route forwards them.
        String extraInfo = AppLinkParser.toAppLinkJson(getIntent());
        boolean toScan = getIntent() != null && getIntent().getBooleanExtra("toScan", false);

        if (isLoginStateValid()) {
            // With fingerprint login on, the launch action and push, shortcut and target extras
            // are passed through so the fingerprint page can carry on with the original intent.
            if (Cache.get("finger_is_open", false)) {
                RemoteLogger.log("welcome", "启动页->指纹登录页");
                // 跳转到指纹登录页
                ARouter.getInstance()
                        .build("/login/finger")
                        .withAction(getIntent().getAction())
                        .withParcelable("versionInfo", versionInfo)
                        .withString("shortcutExtraData", getIntent().getStringExtra("shortcutExtraData"))
                        .withBoolean("toScan", toScan)
                        .withString("extraInfo", extraInfo)
                        .withParcelable("LocalPushData", getIntent().getParcelableExtra("LocalPushData"))
                        .withSerializable("PushClickType", getIntent().getSerializableExtra("PushClickType"))
                        .withParcelable("RemotePushNotificationMessage", getIntent().getParcelableExtra("RemotePushNotificationMessage"))
                        .withString("targetId", getIntent().getStringExtra("targetId"))
                        .navigation();
            } else {
                RemoteLogger.log("welcome", "启动页->主页");
                LoginUtils.jumpToTheme(this, getIntent(), toScan, extraInfo, versionInfo);
            }
        } else {
            RemoteLogger.log("welcome", "启动页->登录页");
            // The login page receives only extraInfo, and only when it is non-empty.
            Postcard postcard = ARouter.getInstance().build("/login/login").withTransition(R.anim.alpha_in2, R.anim.qy_view_alpha_in);
            if(!TextUtils.isEmpty(extraInfo)){
                postcard.withString("extraInfo",extraInfo);
            }
            postcard.navigation();
        }
        finishWithNoAnim();
    }

    public final void loadResourcesAndContinue() {
        fetchOfflineResources();
        // The one-second delay on the main looper keeps the splash visible; routing does not wait
        // for fetchOfflineResources to finish.
        new Handler(Looper.getMainLooper()).postDelayed(this::routeAfterSplash ,1000);
    }

    private void routeAfterSplash() {
        boolean agreeProtocol = Cache.getAppConfig().decodeBool("agreement_version500", false);
        if (!agreeProtocol && !permissionRequested) {
            permissionRequested = true;
            startActivityForResultWithNoAnim(new Intent(this, GetPermissionActivity.class), 0x21);
            return;
        }

        // The app initializer runs only once the agreement is stored, so a user who returned
        // without agreeing continues without it.
        if (agreeProtocol) {
            AppInitializer.init(getApplicationContext());
        }

        // The banner needs this flavor, the static config switch and the persisted flag, which
        // defaults to true; launchStartBanner clears that flag, so the banner shows at most once
        // while the stored value remains.
        if (FlavorUtil.isGalveza() && bannerEnabled && Cache.getAppConfig().decodeBool("banner_key_2018_6", true)) {
            launchStartBanner();
        } else {
            checkAppVersion();
        }
    }

    /**
     * Codes 100 and 101 come from fetchOfflineResources; any other code gets the generic message,
     * and all of them are tagged with the asset endpoint and sent to Sentry as JSON.
     */
    public final void reportApiError(@NonNull ApiException e) {
        String errorMsg = "api error," + e.code;
        if (e.code == 100) {
            errorMsg = "api empty data," + e.code;
        } else if (e.code == 101) {
            errorMsg = "api data error," + e.code;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("apiName", "napi/m/thirdParty/appAssets");
        tags.put("apiStatus", errorMsg);
        Sentry.captureMessage("资源接口异常：" + JSON.toJSONString(tags));
    }

    /**
     * 启动广告页
     */
    public final void launchStartBanner() {
        // The flag is cleared before launching, so later launches go to the version check instead.
        Cache.getAppConfig().encode("banner_key_2018_6", false);
        Intent intent = new Intent();
        intent.setClass(this, StartBannerActivity.class);
        // Request code 0x42 is matched in onActivityResult, and only RESULT_OK continues routing.
        startActivityForResultWithNoAnim(intent, 0x42);
        overridePendingTransition(R.anim.alpha_in2, R.anim.qy_view_alpha_in);
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .transparentNavigationBar()
                .init();
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        // The splash does not ask the base class to load user info.
        return false;
    }

    @Override
    public void finishWithNoAnim() {
        super.finishWithNoAnim();
        // Zero resources remove the exit transition after the base finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void init() {
        // Binds the splash views and picks the logo and background, preferring cached remote URLs
        // over configured images.
        ImageView welcome = findViewById(com.android.altano.wulian.R.id.fb_welcome);
        ImageView fbCenter = findViewById(com.android.altano.wulian.R.id.fb_center);
        ImageView fbIcon = findViewById(com.android.altano.wulian.R.id.fb_icon_tjqhse);
        bottomTipsView = findViewById(com.android.altano.wulian.R.id.iv_bottom_tips);
        bottomTipsView.setVisibility(View.GONE);

        String url = Cache.get("welcome_logo_key", "");
        // A cached logo URL is used only when it starts with http; otherwise the configured
        // welcome_icon image is loaded.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            fbCenter.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).fitCenter().into(fbCenter);
        } else {
            url = QYConfigUtils.getImage("welcome_icon");
            if (!TextUtils.isEmpty(url) && url.startsWith("asset:///")) {
                url = url.replace("asset:///", "file:///android_asset/");
            }
            // 特殊处理该渠道的图标，显示在单独的视图中
            if (FlavorUtil.isTJQSE()) {
                fbIcon.setVisibility(View.VISIBLE);
                Glide.with(this).load(url).fitCenter().into(fbIcon);
            } else {
                fbCenter.setVisibility(View.VISIBLE);
                Glide.with(this).load(url).fitCenter().into(fbCenter);
            }
        }

        String imgUrl = Cache.get("welcome_bg_key", "");
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            welcome.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(imgUrl).into(welcome);
        } else {
            imgUrl = QYConfigUtils.getImage("welcome");
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("asset:///")) {
                imgUrl = imgUrl.replace("asset:///", "file:///android_asset/");
            }
            welcome.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imgUrl.startsWith("res://")) {
                welcome.setImageResource(ResUtil.getDrawableId(this, imgUrl.replace("res://", "")));
            } else {
                Glide.with(this).load(imgUrl).into(welcome);
            }
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful banner result continues routing; the permission request 0x21 reruns
        // the resource-and-route step whatever its result code.
        if (requestCode == 0x42 && resultCode == RESULT_OK) {
            startNextPage();
        } else if (0x21 == requestCode) {
            loadResourcesAndContinue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteLogger.log("welcome", "onCreate");

        // Returning here skips the layout and the config load entirely, because routing has
        // already finished the splash.
        if (tryFastStart()) {
            return;
        }

        setContentView(com.android.altano.wulian.R.layout.activity_welcome);
        StatusBarParams.init(this);
        // Clears the parent background so the full-screen welcome image is not covered by it.
        getBodyParent().setBackgroundColor(0);
        init();
        adjustBottomTipsMargin();
        loadConfig();
    }
}
