/*
 * Shows a blocking screen that tells the user an app upgrade is required and offers a button to
 * start it. The button opens the update dialog with the VersionInfo passed in the intent. If there
 * is none, it first asks the server through checkVersion and opens the dialog only when an upgrade
 * is reported. Pressing back exits the app instead of returning to an earlier screen.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.UpdateDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.SystemUtil;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.iot.R;

/**
 * 强制升级
 */
@Route(path = "/anyuan_android/AppForcedUpgradeActivity")
public class AppForcedUpgradeActivity extends BaseActivity implements View.OnClickListener {
    public TextView tipTextView;
    public Button upgradeButton;
    /**
     * Taken from the "version_info" extra; when it is null, each button press triggers a fresh
     * server check, because a fetched result is not stored here.
     */
    public VersionInfo versionInfo;
    public String upgradeMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.android.ayplatform.wulian.R.layout.activity_app_forced_upgrade);
        tipTextView = findViewById(com.android.ayplatform.wulian.R.id.app_forced_upgrade_tip_tv);
        upgradeButton = findViewById(com.android.ayplatform.wulian.R.id.app_forced_upgrade_bt);
        upgradeButton.setOnClickListener(this);
        versionInfo = getIntent().getParcelableExtra("version_info");
        upgradeMessage = getIntent().getStringExtra("app_forced_upgrade_msg");
        // An empty or missing message keeps the tip text defined in the layout.
        if (!TextUtils.isEmpty(upgradeMessage)) {
            tipTextView.setText(upgradeMessage);
        }
    }

    /**
     * 检测版本信息
     */
    public final void checkVersion() {
        // The request is keyed on the installed version code. The success payload is an array
        // whose element 0 is a Boolean "upgrade needed" flag and whose element 1 is the
        // VersionInfo.
        ApkVersionServiceImpl.versionCheck(SystemUtil.getAppVersionCode(this)).subscribe(new AyResponseCallback<Object[]>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showDownloadFailToast();
            }

            @Override
            public void onSuccess(Object[] result) {
                boolean isNeedUpgrade = (boolean) result[0];
                if (isNeedUpgrade) {
                    VersionInfo versionInfo = (VersionInfo) result[1];
                    showUpdateDialog(versionInfo);
                } else {
                    // A "no upgrade needed" answer shows the same retry toast as a failed request,
                    // since this screen has no other way forward.
                    showDownloadFailToast();
                }
            }
        });
    }

    public final void showDownloadFailToast() {
        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_app_download_update_fail_try_again), ToastUtil.TOAST_TYPE.ERROR);
    }

    public final void showUpdateDialog(VersionInfo versionInfo) {
        UpdateDialog dlg = new UpdateDialog(this);
        // The dialog's success callback is left empty, so nothing happens here once the dialog
        // reports a result.
        dlg.showDialog(versionInfo, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(com.android.ayplatform.wulian.R.color.qy_app_force_upgrade_bg)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarColor(com.android.ayplatform.wulian.R.color.qy_app_force_upgrade_bg)
                .init();
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Exits the whole app through AppManager instead of finishing only this activity.
        AppManager.getAppManager().AppExit(this, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.android.ayplatform.wulian.R.id.app_forced_upgrade_bt) {
            if (versionInfo == null) {
                checkVersion();
            } else {
                showUpdateDialog(versionInfo);
            }
        }
    }
}
