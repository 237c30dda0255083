/*
 * Builds the consent screen, records whether the user accepted, and closes once with RESULT_OK.
 * init loads the logo, fills each permission row's title and description, and builds a bottom
 * statement with two tappable spans. The cancel button stores isGetAgreement as false and closes
 * at once. The sure button stores it as true and then requests permissions, or closes directly
 * when there are none to ask for. Every path ends in finishAgreement, which copies isGetAgreement
 * into agreement_version500 and runs only once, guarded by agreementDone.
 */
package com.android.ayplatform.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.base.utils.ThemeUtil;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.iot.R;

import app.ui.binding.GetPermissionBinding;
import app.session.RemoteLogger;
import com.bumptech.glide.Glide;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown until the user agreement is accepted, to collect it and optional runtime permissions;
 * always ends with RESULT_OK through finishAgreement, whether the user accepts or rejects.
 */
public class GetPermissionActivity extends BaseActivity {

    /**
     * Inflated in onCreate before init runs, because init reaches every view through it.
     */
    public GetPermissionBinding binding;
    /**
     * Guard for finishAgreement, so a second call does not rewrite the stored flag or set the
     * result again.
     */
    public boolean agreementDone = false;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        // The status and navigation bars both use the permission-check background colour.
        // Status-bar icons are dark only when the app is not in night mode.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(com.android.ayplatform.wulian.R.color.qy_app_permission_check_bg)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarColor(com.android.ayplatform.wulian.R.color.qy_app_permission_check_bg)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist and be set as content before init, since init dereferences its
        // views.
        binding = GetPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
    }

    @SuppressLint("SetTextI18n")
    public final void init() {
        String logoUrl = QYConfigUtils.getImage("logo_icon");
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith("asset:///")) {
            logoUrl = logoUrl.replace("asset:///", "file:///android_asset/");
        }
        Glide.with(this)
                .load(logoUrl)
                .fitCenter().into(binding.appIcon);
        String appName =
            AppResourceUtils.getResourceString(this, R.string.app_name);
        // The app name and the privacy-policy string are joined directly, with no separator
        // between them.
        binding.title.setText(appName + AppResourceUtils
            .getResourceString(this, R.string.qy_app_privacy_policy));

        // Each row only receives text here. Later, only the checked state of infoCheck is read, in
        // methodRequiresPermissions.
        binding.microPhoneCheck.setTitleAndDesc(
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_mic_title),
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_mic_desc));

        binding.cameraCheck.setTitleAndDesc(
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_camera_title),
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_camera_desc));

        binding.locationCheck.setTitleAndDesc(
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_location_title),
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_location_desc));

        binding.installCheck.setTitleAndDesc(
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_install_title),
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_install_desc));

        binding.saveCheck.setTitleAndDesc(
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_storage_title),
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_storage_desc));

        binding.infoCheck.setTitleAndDesc(
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_read_device_title),
            AppResourceUtils
                .getResourceString(this, R.string.qy_app_permission_read_device_desc));

        String descBottomStart = AppResourceUtils
                .getResourceString(R.string.qy_app_privacy_policy_statement);
        String descBottomEnd = AppResourceUtils
                .getResourceString(R.string.qy_app_privacy_policy_statement_end);
        String descBottomUserAgreement = AppResourceUtils
                .getResourceString(R.string.qy_app_user_agreement);
        String descBottomAnd = AppResourceUtils
                .getResourceString(R.string.qy_chat_and_space);
        String descBottomPrivacy = AppResourceUtils
                .getResourceString(R.string.qy_app_privacy_policy);

        SpannableString userAgreementSpan = new SpannableString(descBottomUserAgreement);
        // The span covers the whole user-agreement text, from 0 to its length. Tapping it opens
        // the privacy page with the "useragreement" tag. The fast-double-click check drops a
        // repeated tap so the page does not open twice.
        NoLineClickSpan userAgreementClickSpan = new NoLineClickSpan(userAgreementSpan.toString(), "", 3);
        userAgreementClickSpan.setLineClick((text, url, type) -> {
            if (!FastClickUtil.isFastDoubleClick()) {
                AyPrivateServiceUtil.navigatePrivacyPage(descBottomUserAgreement, "useragreement");
            }
        });
        userAgreementSpan.setSpan(userAgreementClickSpan, 0, descBottomUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacySpan = new SpannableString(descBottomPrivacy);
        // This span works like the user-agreement one but opens the page with the "privacy" tag.
        NoLineClickSpan privacyClickSpan = new NoLineClickSpan(privacySpan.toString(), "", 3);
        privacyClickSpan.setLineClick((text, url, type) -> {
            if (!FastClickUtil.isFastDoubleClick()) {
                AyPrivateServiceUtil.navigatePrivacyPage(descBottomPrivacy, "privacy");
            }
        });
        privacySpan.setSpan(privacyClickSpan, 0, descBottomPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The result reads start, space, agreement, space, "and" text, space, privacy, then the
        // end text with no space before it.
        stringBuilder.append(descBottomStart)
                .append(" ")
                .append(userAgreementSpan)
                .append(" ")
                .append(descBottomAnd)
                .append(" ")
                .append(privacySpan)
                .append(descBottomEnd);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        binding.descBottom.setMovementMethod(LinkMovementMethod.getInstance());
        binding.descBottom.setText(stringBuilder);

        // The statement is always built; this config flag only decides whether it is shown.
        if (QYConfigUtils.needUserAgreement()) {
            binding.descBottom.setVisibility(View.VISIBLE);
        } else {
            binding.descBottom.setVisibility(View.GONE);
        }

        binding.cancel.setOnClickListener(v -> onRejectClick(v));

        binding.sure.setOnClickListener(v -> onAcceptClick(v));
    }

    /**
     * 拒绝授权
     */
    private void onRejectClick(View v) {
        // Rejecting records the choice and finishes with RESULT_OK without storing the agreement,
        // so no permission is requested.
        RemoteLogger.log("QY_APP", "=================== 拒绝授权 ");
        // finishAgreement reads this key, so a false value here leads to agreement_version500
        // being stored as false.
        Cache.getAppConfig().encode("isGetAgreement", false);
        finishAgreement();
    }

    /**
     * 接受授权
     */
    private void onAcceptClick(View v) {
        RemoteLogger.log("QY_APP", "=================== 接受授权 ");
        // The flag is stored before the request, so it is already set whichever branch later calls
        // finishAgreement.
        Cache.getAppConfig().encode("isGetAgreement", true);
        methodRequiresPermissions();
    }

    @SuppressLint("Range")
    public final void methodRequiresPermissions() {
        List<String> permissionList = new ArrayList<>();
        // READ_PHONE_STATE is asked for only when the device-info row is checked.
        if (binding.infoCheck.isChecked()) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // POST_NOTIFICATIONS is added on API 33 (TIRAMISU) and above, whatever the rows show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        // An empty list skips the dialog and closes at once. This happens, for example, when the
        // device-info row is unchecked on API 32.
        if (permissionList.size() > 0) {
            String[] perms = new String[permissionList.size()];
            permissionList.toArray(perms);
            PermissionX.init(GetPermissionActivity.this)
                    .permissions(perms)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> onPermissionResult(allGranted, grantedPermissions, deniedPermissions));
        } else {
            finishAgreement();
        }
    }

    private void onPermissionResult(boolean allGranted, @NonNull List grantedPermissions, @NonNull List deniedPermissions) {
        // If any permission is denied, a long toast is shown, but the screen closes either way, so
        // a denial never blocks completion.
        if (deniedPermissions.size() > 0) {
            ToastUtil.getInstance().showLongToast(
                    AppResourceUtils.getResourceString(GetPermissionActivity.this, R.string.qy_app_not_all_permissions_granted)
            );
        }
        finishAgreement();
    }

    public final void finishAgreement() {
        if (agreementDone) return;
        agreementDone = true;
        // Stores under the "agreement_version500" key whether the agreement was accepted, so a
        // rejection is asked again on the next start.
        Cache.getAppConfig().encode("agreement_version500", Cache.getAppConfig().decodeBool("isGetAgreement", false));
        // Accept and reject both return RESULT_OK, so the stored agreement_version500 flag, not
        // the result code, carries the user's choice.
        setResult(Activity.RESULT_OK);
        finishWithNoAnim();
    }
}
