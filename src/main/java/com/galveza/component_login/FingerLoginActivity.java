/*
 * Offers fingerprint sign-in for a cached user, with password login as the fallback. onCreate sets
 * up FingerprintIdentify and goes straight to the main screen when fingerprint is unavailable.
 * Otherwise it shows the cached user's avatar and name and, 500 ms later, opens a
 * FingerCheckDialog and starts identification with up to five attempts. The identify callbacks
 * drive the dialog: success opens the main screen and finishes, while a mismatch, used-up attempts
 * or a locked device offer a button to startLogin. onPause dismisses the dialog and cancels
 * identification.
 */
package com.galveza.component_login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_login.databinding.QyLoginActivityFingerLoginBinding;
import com.galveza.component_login.utils.LoginUtils;
import com.galveza.component_login.view.FingerCheckDialog;
import com.galveza.export.org.OrgServiceUtil;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@Route(path = "/login/finger")
public class FingerLoginActivity extends BaseActivity implements View.OnClickListener {
    private FingerprintIdentify mFingerprintIdentify;
    private FingerCheckDialog dialog;
    /**
     * The number of attempts allowed per identify session, passed to startIdentify.
     */
    private static final int MAX_AVAILABLE_TIMES = 5;
    private QyLoginActivityFingerLoginBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFingerprintIdentify = new FingerprintIdentify(this);
        // Options are applied before init, and isFingerprintEnable is read only after init.
        mFingerprintIdentify.setSupportAndroidL(true);
        mFingerprintIdentify.init();
        // When fingerprint is unavailable, the layout is never inflated, so binding and dialog
        // stay null for this instance.
        if (!mFingerprintIdentify.isFingerprintEnable()) {
            startMain();
            return;
        }
        binding = QyLoginActivityFingerLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.startFinger.setOnClickListener(this);
        binding.toLogin.setOnClickListener(this);
        loadUser();
        new Handler().postDelayed(this::showFingerDialogDelayed, 500);
    }


    /**
     * 延迟弹出对话框
     */
    private void showFingerDialogDelayed() {
        showFingerDialog();
    }

    /**
     * Handler for the dialog's cancel button. It closes the dialog and stops identification but
     * leaves the activity open, so start_finger can begin a new attempt.
     */
    private void onCancelClicked(View view) {
        dialog.dismiss();
        mFingerprintIdentify.cancelIdentify();

        //点击取消按钮事件
    }

    /**
     * 加载用户信息和头像等
     */
    private void loadUser() {
        // The cached user supplies the avatar and real name. With no cached user, the layout keeps
        // its default content.
        User user = (User) Cache.get("CacheKey_USER");
        if (user == null) {
            return;
        }
        Glide.with(this).load(user.getAvatar()).circleCrop()
                .placeholder(R.drawable.user_circle)
                .into(binding.loginAvatar);
        binding.loginName.setText(user.getRealName());
    }

    /**
     * Each call builds a new dialog and stores it in the dialog field. The callbacks below read
     * that field, so they act on the latest dialog.
     */
    private void showFingerDialog() {

        String titleStr = AppResourceUtils.getResourceString(R.string.qy_resource_verify_finger_printer);
        String negative = AppResourceUtils.getResourceString(R.string.qy_resource_cancel);

        dialog = new FingerCheckDialog(this);
        dialog.setImage(R.drawable.qy_login_ic_finger);
        dialog.setMessage(titleStr);
        // The dialog's positive button carries the cancel text and runs onCancelClicked.
        dialog.setPositiveButton(negative, this::onCancelClicked);


        final String passwordLogin = AppResourceUtils.getResourceString(R.string.qy_login_login_by_password);
        final String tryTooManyTimes;
        tryTooManyTimes = AppResourceUtils.getResourceString(R.string.qy_login_too_many_times);


        // The callbacks below decide what the dialog shows next. Each path that leaves this screen
        // first dismisses the dialog and cancels identification.
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.IdentifyListener() {

            @Override
            public void onSucceed() {
                String successTip = AppResourceUtils.getResourceString(R.string.qy_login_verify_success);
                ToastUtil.getInstance().showToast(successTip, ToastUtil.TOAST_TYPE.SUCCESS);
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();
                // Waits 200 ms after the success toast before opening the main screen and
                // finishing.
                new Handler().postDelayed(() -> openMainAndFinish(), 200);
            }

            private void openMainAndFinish() {
                startMain();
                finish();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                String message = AppResourceUtils.getResourceString(R.string.qy_login_finger_print_dismatch);
                dialog.setMessage(message);
                dialog.shakeImage();
                dialog.setNegativeButton(passwordLogin, this::loginAfterNotMatch);
            }

            private void loginAfterNotMatch(View view) {
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();
                startLogin();
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                mFingerprintIdentify.cancelIdentify();
                dialog.setMessage(tryTooManyTimes);
                dialog.setImage(null);
                dialog.setNegativeButton(passwordLogin, this::loginAfterFailure);
            }

            private void loginAfterFailure(View view) {
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();
                startLogin();
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                mFingerprintIdentify.cancelIdentify();
                dialog.setMessage(tryTooManyTimes);
                dialog.setImage(null);
                dialog.setNegativeButton(passwordLogin, this::loginAfterDeviceLocked);
            }

            private void loginAfterDeviceLocked(View view) {
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();
                startLogin();
            }
        });

    }

    /**
     * Clears the shared and organisation caches before opening LoginActivity, then finishes this
     * screen.
     */
    private void startLogin() {
        CleanCacheUtil.clearShareCache(this);
        OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityWithNoAnim(intent);
        overridePendingTransition(R.anim.alpha_in2, R.anim.qy_view_alpha_in);
        finishWithNoAnim();
    }

    private void startMain() {
        // Forwards this activity's own intent and its extraInfo extra to LoginUtils.jumpToTheme.
        LoginUtils.jumpToTheme(this, getIntent(), false, getIntent().getStringExtra("extraInfo"), null);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Back calls AppManager.AppExit with false instead of finishing only this activity.
     */
    @Override
    public void Back() {
        AppManager.getAppManager().AppExit(this, false);
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(false)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false).init();
    }

    /**
     * start_finger reopens the fingerprint dialog, and to_login switches to password login.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.start_finger) {
            showFingerDialog();
        } else if (viewId == R.id.to_login) {
            startLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialog is still null if the pause comes before the delayed first prompt, or when the
        // layout was skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
        mFingerprintIdentify.cancelIdentify();
    }
}
