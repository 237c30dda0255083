/*
 * Decides where to go after login by fetching the user's theme modules and routing on how many
 * come back. Both getThemeInfo overloads show progress and send the request. Every branch of both
 * callbacks hides progress and finishes the calling activity. No modules gives a toast, one module
 * opens the main screen carrying that module, and several open the theme chooser. The second
 * overload also forwards the launching intent's action, its shortcut, push and target extras, and
 * the version info to the main screen.
 */
package com.galveza.component_login.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.entity.ThemeEntity;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.export.router.RouterServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUtils {
    /**
     * Intent key names. The shortcut extra-data key is read from the launching intent and passed
     * on under the same name.
     */
    public static final String INTENT_ACTION_SHORTCUT_START_ENTITY = "shortcutStartEntity";
    public static final String INTENT_EXTRA_SHORTCUT_ID = "shortcutId";
    public static final String INTENT_EXTRA_SHORTCUT_EXTRA_DATA = "shortcutExtraData";

    public static void jumpToTheme(BaseActivity activity, Bundle bundle) {
        getThemeInfo(activity, bundle);
    }

    public static void jumpToTheme(BaseActivity activity, Intent localIntent, boolean toScan, String extraJson, VersionInfo versionInfo) {
        getThemeInfo(activity, localIntent, toScan, extraJson, versionInfo);
    }

    /**
     * bundle may be null; only its extraInfo string is passed on to the main screen.
     */
    public static void getThemeInfo(BaseActivity activity, Bundle bundle) {
        activity.showProgress();

        LoginServieImpl.getThemeInfo(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                activity.hideProgress();

                // The response is parsed into a ThemeEntity and its module list is copied. The
                // branch below depends only on that list's size.
                ThemeEntity entity = JSON.parseObject(s, ThemeEntity.class);
                List modListBeans = new ArrayList<>(entity.getResult().getModList());
                if (modListBeans.size() == 0) {
                    ToastUtil.getInstance().showShortToast("当前用户无默认模块");
                    activity.finish();
                } else if (modListBeans.size() == 1) {
                    // In the single-module case, needCheckAppNotice is set true and multiNumber
                    // false. The module goes under the key entity, cast to Parcelable so the route
                    // can carry it.
                    Postcard postcard = ARouter.getInstance().build("/anyuan_android/MainActivity").withBoolean("needCheckAppNotice", true);
                    if (bundle != null) {
                        postcard.withString("extraInfo",bundle.getString("extraInfo"));
                    }
                    postcard.withBoolean("multiNumber", false).withParcelable("entity", (Parcelable) modListBeans.get(0)).navigation();

                    activity.finish();
                } else {
                    // With two or more modules, the user picks one in ThemeActivity, which is
                    // opened with the current activity as context before that activity finishes.
                    ARouter.getInstance().build("/anyuan_android/ThemeActivity").navigation(activity);
                    activity.finish();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failure shows the exception message and still finishes the activity.
                super.onFail(e);
                activity.hideProgress();
                ToastUtil.getInstance().showShortToast(e.getMessage());
                activity.finish();
            }
        });
    }

    /**
     * localIntent must be non-null when exactly one module is returned, because its action and
     * extras are read then.
     */
    public static void getThemeInfo(BaseActivity activity, Intent localIntent, boolean toScan, String extraJson, VersionInfo versionInfo) {
        activity.showProgress();

        LoginServieImpl.getThemeInfo(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                activity.hideProgress();

                ThemeEntity entity = JSON.parseObject(s, ThemeEntity.class);
                List modListBeans = new ArrayList<>(entity.getResult().getModList());
                if (modListBeans.size() == 0) {
                    ToastUtil.getInstance().showShortToast("当前用户无默认模块");
                    activity.finish();
                } else if (modListBeans.size() == 1) {
                    // The main-screen route is built from toScan and extraJson, and the chain then
                    // copies each listed extra from the launching intent by key: shortcut data,
                    // local push data, push click type, remote push message and targetId.
                    RouterServiceUtil
                            .jumpToMainActivity(true, toScan, extraJson)
                            .withAction(localIntent.getAction())
                            .withParcelable("versionInfo", versionInfo)
                            .withString(INTENT_EXTRA_SHORTCUT_EXTRA_DATA, localIntent.getStringExtra(INTENT_EXTRA_SHORTCUT_EXTRA_DATA))
                            .withParcelable("LocalPushData", localIntent.getParcelableExtra("LocalPushData"))
                            .withSerializable("PushClickType", localIntent.getSerializableExtra("PushClickType"))
                            .withParcelable("RemotePushNotificationMessage", localIntent.getParcelableExtra("RemotePushNotificationMessage"))
                            .withString("targetId", localIntent.getStringExtra("targetId"))
                            .withBoolean("multiNumber", false).withParcelable("entity", (Parcelable) modListBeans.get(0))
                            .navigation();
                    activity.finish();
                } else {
                    ARouter.getInstance().build("/anyuan_android/ThemeActivity").navigation(activity);
                    activity.finish();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                activity.hideProgress();
                ToastUtil.getInstance().showShortToast(e.getMessage());
                activity.finish();
            }
        });
    }
}
