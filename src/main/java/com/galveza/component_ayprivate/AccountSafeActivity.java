/*
 * Shows the account security screen for the user cached under "CacheKey_USER" and routes each row
 * to its own bind, confirm or change screen. onCreate finishes at once if no user is cached.
 * Otherwise it builds the rows (initView), attaches handlers (bindClickListeners), sets up
 * fingerprint (initFingerprint), and registers a resume listener. On each resume that listener
 * calls fetchUserInfo, which refreshes the user from the service and cache and then fills in the
 * masked phone, email and two-step labels through updateAccountLabels. The user field and several
 * Cache keys are the state these methods share.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.databinding.DetailScrollBinding;
import com.galveza.component_ayprivate.resume.WeakPasswordResumeListener;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccountSafeActivity extends BaseActivity implements ProgressDialogCallBack {

  /**
   * Read from cache in onCreate and replaced when a fetch returns a User; initView and the click
   * handlers dereference it without a check, relying on onCreate having finished the activity when
   * it was null.
   */
  public User user;

  public FingerprintIdentify fingerprintHelper;

  public DetailScrollBinding binding;

  /**
   * The throwable is ignored; any error reported by the fingerprint helper just removes the
   * fingerprint row.
   */
  private void hideFingerprintSwitch(Throwable throwable) {
    binding.menuSix.setVisibility(View.GONE);
  }

  /**
   * 指纹登录功能
   */
  public final void initFingerprint() {
    fingerprintHelper = new FingerprintIdentify(getApplicationContext());
    fingerprintHelper.setSupportAndroidL(true);
    fingerprintHelper.init();
    fingerprintHelper.setExceptionListener(throwable -> {
      hideFingerprintSwitch(throwable);
    });
    // A false result from isFingerprintEnable() hides the switch too, so the row shows only when both checks pass.
    if (!fingerprintHelper.isFingerprintEnable()) {
      binding.menuSix.setVisibility(View.GONE);
    }

    // The same key is written by the switch listener in bindClickListeners, so the saved choice
    // survives restarts; it defaults to off.
    boolean isChecked = Cache.get("finger_is_open", false);

    binding.menuSix.getRightSwitchButton().setCheckedImmediatelyNoEvent(isChecked);
  }


  /**
   * 更新账号安全信息
   */
  public final void updateAccountLabels() {
    // Also reached from failed or skipped fetches, so a missing user simply leaves the labels as
    // they are.
    if (user == null) {
      return;
    }
    // 账号
    binding.menuOne.setRightLabel(user.getLoginId());

    // The cast holds because onCreate assigns a WeakPasswordResumeListener subclass to
    // resumeListener before any resume can call this.
    if (resumeListener != null) {
      ((WeakPasswordResumeListener) resumeListener).showSecurityAlert(user);
    }

    // Phone, email and two-step labels are filled in only when the cached login id matches this
    // user's id; the empty default keeps equals off null.
    String currentLoginUserId = Cache.get("CacheKey_login_userid", "");

    // 本企业登录用户
    if (currentLoginUserId.equals(user.getUserId())) {

      // 手机
      if (!TextUtils.isEmpty(user.getPhone())) {
        String phone = user.getPhone();
        String phoneStar = phone;
        // Only 11-character numbers are masked, keeping the first 3 and last 4, e.g. "12345678901"
        // becomes "123****8901"; any other length is shown unchanged.
        if (phone.length() == 11) {
          phoneStar = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        binding.menuFour.setRightLabel(phoneStar);

        // The two-step row is shown only when a phone is bound; without a phone it is hidden and
        // the phone row takes the rounded top corner because it now heads the group.
        binding.menuNine.setVisibility(View.VISIBLE);
        // 需要两步验证的情况
        if (1 == user.getVerifyTwo()) {
          binding.menuNine.getRightLabelTextView()
              .setTextColor(getResources().getColor(ColorRes.twoStepVerifyEnabledColor));
          binding.menuNine.setRightLabel(
              AppResourceUtils.getResourceString(StringResourceIds.twoStepVerifyEnabled));
        } else {
          binding.menuNine.getRightLabelTextView()
              .setTextColor(getResources().getColor(ColorRes.twoStepVerifyDisabledColor));
          binding.menuNine
              .setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.twoStepVerifyDisabled));
        }
      } else {
        binding.menuFour.setCardBackgroundTopCorner(8);
        binding.menuNine.setVisibility(View.GONE);
      }

      // 邮箱
      if (!TextUtils.isEmpty(user.getEmail())) {
        String email = user.getEmail();
        // 不含@时只显示****
        String emailStar = "****";
        if (email.contains("@")) {
          // Only the first two split parts are used, and the '@' is put back when the result is
          // rebuilt.
          String[] emails = email.split("@");

          String strSub = emails[0];
          String endStr = emails[1];

          // With a local part "abcdef" (6 chars) this gives "abc****@" plus the domain;
          // "abcdefghij" (10 chars) keeps the tail, giving "abc****hij@" plus the domain; a local
          // part of 3 characters or fewer is shown unmasked.
          if (strSub.length() > 3 && strSub.length() <= 7) {
            // Characters from index 3 onward are masked by position.
            email = strSub.substring(0, 3) + "****" + "@" + endStr;
          } else if (strSub.length() > 7) {
            email = strSub.substring(0, 3) + "****" + strSub.substring(7) + "@" + endStr;
          }
          emailStar = email;
        }
        // When the email is empty this label is not touched, so it keeps whatever it showed
        // before.
        binding.menuThree.setRightLabel(emailStar);
      }
    }
  }

  /**
   * 获取个人信息，主要是手机、邮箱
   */
  public final void fetchUserInfo() {
    if (user == null) {
      return;
    }
    // 获取原始用户信息
    if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
      AyPrivateServiceUtil.getAyPrivateApiService()
          .getUserInfo()
          .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<Object>(this) {
            @Override
            public void onFail(ApiException exception) {
              super.onFail(exception);
              updateAccountLabels();
            }

            @Override
            public void onSuccess(Object o) {
              // Only a User result replaces the cache entries and the field; any other payload
              // leaves the previous user in place.
              if (o instanceof User) {
                User user = (User) o;

                // Writing these keys lets later cache reads, including onCreate's read of
                // "CacheKey_USER", start from the refreshed data.
                Cache.put("CacheKey_USER", user);
                Cache.put("CacheKey_USER_ID", user.getUserId());
                Cache.put("CacheKey_USER_ENT_ID", user.getEntId());

                // Qualified with the outer class because the local variable shadows the field.
                AccountSafeActivity.this.user = user;
              }
              updateAccountLabels();
            }
          });
    } else {
      updateAccountLabels();
    }
  }

  public final void bindClickListeners() {
    // 选择企业
    binding.menuFive.setOnClickListener(this::onEntClick);
    // 两步验证
    binding.menuNine.setOnClickListener(this::onTwoValidateClick);
    // 手机
    binding.menuFour.setOnClickListener(this::onPhoneClick);
    // 邮箱
    binding.menuThree.setOnClickListener(this::onEmailClick);
    // 指纹登录
    binding.menuSix.getRightSwitchButton().setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (isChecked) {
        ToastUtil.getInstance()
            .showToast(AppResourceUtils.getResourceString(StringResourceIds.fingerprintEnabledToast),
                ToastUtil.TOAST_TYPE.SUCCESS);
      } else {
        ToastUtil.getInstance()
            .showToast(AppResourceUtils.getResourceString(StringResourceIds.fingerprintDisabledToast),
                ToastUtil.TOAST_TYPE.WARNING);
      }
      // Stores the new state under the key initFingerprint reads when it restores the switch.
      Cache.put("finger_is_open", isChecked);
    });
    // 修改密码
    binding.menuSeven.setOnClickListener(this::onPasswordClick);
    // 托管账号
    binding.menuTwo.setOnClickListener(this::onTrusteeshipClick);
    // 授权认证
    binding.menuEight.setOnClickListener(this::onOauthClick);
  }

  /**
   * Builds static labels and card corners; the first row of each group gets a top corner and the
   * last a bottom corner. Users other than the current login user see only the account and
   * enterprise rows.
   */
  public void initView() {

    // **************************账号安全**************************
    // 个人账号
    binding.menuOne.setCardBackgroundTopCorner(8);
    binding.menuOne.setLeftLabel(
        AppResourceUtils.getResourceString(StringResourceIds.personalAccountLabel));

    // 选择企业
    binding.menuFive.setCardBackgroundBottomCorner(8);
    binding.menuFive.setLeftLabel(
        AppResourceUtils.getResourceString(StringResourceIds.enterpriseLabel));
    binding.menuFive.setRightLabel(user.getEntName());
    binding.menuFive.setShowRightArrow(true);

    // Defaults to an empty string, as in updateAccountLabels, so equals never runs on null.
    String currentLoginUserId = Cache.get("CacheKey_login_userid", "");
    // 本企业登录用户
    if (currentLoginUserId.equals(user.getUserId())) {
      binding.menuNine.setCardBackgroundTopCorner(8);
      binding.menuNine.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.twoStepVerifyLabel));
      binding.menuNine.setShowRightArrow(true);

      // 手机
      binding.menuFour.setCardBackgroundNoCorner();
      binding.menuFour.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.phoneLabel));
      binding.menuFour.setShowRightArrow(true);

      // 邮箱
      binding.menuThree.setCardBackgroundNoCorner();
      binding.menuThree.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.emailLabel));
      binding.menuThree.setShowRightArrow(true);

      // 指纹登录
      binding.menuSix.setCardBackgroundNoCorner();
      binding.menuSix.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.fingerprintLoginLabel));
      binding.menuSix.setShowRightSwitchButton(true);

      // 修改密码
      binding.menuSeven.setCardBackgroundBottomCorner(8);
      binding.menuSeven.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.modifyPasswordLabel));
      binding.menuSeven.setShowRightArrow(true);

      // **************************更多安全选项**************************

      // 托管账号
      binding.menuTwo.setCardBackgroundTopCorner(8);
      binding.menuTwo.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.trusteeshipLabel));
      binding.menuTwo.setShowRightArrow(true);

      // 授权认证
      binding.menuEight.setCardBackgroundBottomCorner(8);
      binding.menuEight.setLeftLabel(
          AppResourceUtils.getResourceString(StringResourceIds.oauthLabel));
      binding.menuEight.setShowRightArrow(true);

    } else {
      // Hides every row except the account and enterprise rows, plus the summary text;
      // updateAccountLabels skips the same rows for these users.
      binding.summaryText.setVisibility(View.GONE);
      binding.menuNine.setVisibility(View.GONE);
      binding.menuFour.setVisibility(View.GONE);
      binding.menuThree.setVisibility(View.GONE);
      binding.menuSix.setVisibility(View.GONE);
      binding.menuSeven.setVisibility(View.GONE);
      binding.menuTwo.setVisibility(View.GONE);
      binding.menuEight.setVisibility(View.GONE);
    }
  }

  @Override
  public void showProgressDialog() {

  }

  @Override
  public void hideProgressDialog() {

  }

  private void onEntClick(View v) {
    Intent intent = new Intent(this, SwitchEntActivity.class);
    intent.putExtra("title", AppResourceUtils.getResourceString(StringResourceIds.switchEnterpriseTitle));
    // 5376 is the request code onActivityResult checks to detect a completed enterprise switch.
    startActivityForResult(intent, 5376);
  }

  private void onTwoValidateClick(View v) {
    // 如果未开启两步验证
    if (user.getVerifyTwo() == 0) {
      Intent intent = new Intent(this, TwoValidateActivity.class);
      intent.putExtra("control", "1");
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, SafeConfirmActivity.class);
      intent.putExtra("type", 1);
      startActivity(intent);
    }
  }

  private void onPhoneClick(View v) {
    // 如果未绑定手机
    if (TextUtils.isEmpty(user.getPhone())) {
      Intent intent = new Intent(this, BindPhoneActivity.class);
      intent.putExtra("bind", "0");
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, SafeConfirmActivity.class);
      intent.putExtra("type", 2);
      startActivity(intent);
    }
  }

  private void onEmailClick(View v) {
    // 如果未绑定邮箱
    if (TextUtils.isEmpty(user.getEmail())) {
      Intent intent = new Intent(this, BindEmailActivity.class);
      intent.putExtra("bind", "0");
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, SafeConfirmActivity.class);
      intent.putExtra("type", 3);
      startActivity(intent);
    }
  }

  private void onPasswordClick(View v) {
    startActivity(new Intent(this, ModifyPasswordActivity.class));
  }

  private void onTrusteeshipClick(View v) {
    startActivity(new Intent(this, TrusteeshipActivity.class));
  }

  private void onOauthClick(View v) {
    startActivity(new Intent(this, OauthAccountActivity.class));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Passes a successful enterprise switch back to the caller and closes, so the calling screen
    // can react to the change.
    if (requestCode == 5376 && resultCode == RESULT_OK) {
      setResult(resultCode, data);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Android needs window features requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    binding = DetailScrollBinding.inflate(getLayoutInflater());

    // 1. 解析user
    user = (User) Cache.get("CacheKey_USER");
    // Returning here keeps initView and the handlers from running with a null user.
    if (user == null) {
      finish();
      return;
    }

    setContentView(binding.getRoot(),
        AppResourceUtils.getResourceString(StringResourceIds.accountSafeTitle));

    // 2. 监听界面恢复事件
    resumeListener = new WeakPasswordResumeListener() {

      @Override
      public void onResume() {
        super.onResume();
        // 3. 恢复后，重新获取用户信息
        fetchUserInfo();
      }
    };
    // 4. 添加恢复监听
    resumeListener.bindActivity(this);

    // initView runs first so initFingerprint's hiding of the fingerprint row is not overridden;
    // the switch listener is attached before the saved state is restored.
    initView();
    bindClickListeners();
    initFingerprint();
  }
}
