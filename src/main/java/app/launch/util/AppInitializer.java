/*
 * Runs one-time app startup. A class-level lock and the static initialized flag make repeated or
 * concurrent calls skip the body once it has finished. File storage is set up first. Speech
 * recognition, Sentry crash reporting and the share SDK start only if READ_PHONE_STATE is already
 * granted; otherwise a declined policy grant is reported to MobSDK. The X5 web view engine starts
 * next. If the cached "isGetAgreement" flag is true, the location service agreement and the
 * RongCloud late init run last.
 */
package app.launch.util;

import android.app.Application;
import android.content.Context;

import com.android.ayplatform.startup.RongCloudStartup;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.mob.MobSDK;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.webview.WebviewSDK;
import com.galveza.export.component_map.MapServiceUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import app.imageload.WebviewInitHelper;

import app.share.ShareHelper;

import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;

public class AppInitializer {
    /**
     * Set only after every step of init has run, so if any step throws, it stays false and the
     * next call repeats the whole sequence.
     */
    public static boolean initialized; // App 是否被初始化

    /**
     * App 初始化
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            /*
             * 初始化文件工具
             */
            FileUtil.init((Application) context.getApplicationContext(), "appfiles");
            /*
             * 初始化语音识别与 sentry
             */
            if (PermissionXUtil.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
                SpeechSDK.initSDK(context);
                // Returning null from beforeSend drops the event, so DEBUG-level events are never
                // sent, and a sample rate of 1.0 keeps every other event.
                SentryAndroid.init(context, options -> {
                    options.setDsn("https://SENTRY_KEY@sentry.example/5");
                    options.setEnvironment("com.android.altano.wulian");
                    options.setDebug(false);
                    options.setSampleRate(1.0);
                    options.setBeforeSend(((event, hint) -> {
                        if (SentryLevel.DEBUG.equals(event.getLevel())) {
                            return null;
                        } else {
                            return event;
                        }
                    }));
                });
                /*
                 * 初始化分享SDK
                 */
                ShareHelper.initMobSdk();
            } else {
                // Without the permission, the share SDK is not initialized and a declined grant is
                // submitted instead.
                MobSDK.submitPolicyGrantResult(false);
            }
            /*
             * x5 初始化
             */
            WebviewSDK.init(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                    String msg = "x5内核是否成功:" + b;
                    // When the X5 core failed to load and no core download is in progress,
                    // QbSdk.reset clears the X5 state. The web view helper is initialized in
                    // either case.
                    if (!b) {
                        if (!TbsDownloader.isDownloading()) {
                            QbSdk.reset(context);
                        }
                    }
                    WebviewInitHelper.getInstance().initialize(context);
                }

                @Override
                public void onCoreInitFinished() {

                }
            });

            // Reads false when the flag was never stored, so the location service agreement and
            // RongCloud init wait until the agreement has been accepted.
            if (Cache.getAppConfig().decodeBool("isGetAgreement", false)) {
                try {
                    MapServiceUtil.getLocationService().agreeApi(context);
                } catch (InitException e) {
                    e.printStackTrace();
                    // If the location service lookup throws InitException, the router is
                    // initialized with the application and the call is retried once. A second
                    // failure escapes init and leaves initialized false.
                    ARouter.init(Utils.getApp());
                    MapServiceUtil.getLocationService().agreeApi(context);
                }
                RongCloudStartup.lateInit(context);
            }

            initialized = true;
        }

    }
}
