/*
 * Changes the signed-in user's password and checks the new one against the enterprise's password
 * rules when it has any. onCreate registers this activity as the TextWatcher for all three inputs
 * and fetches the rules. The fetched minimum length and rule lists then drive both the submit
 * button's enabled state and the local check. A submit needs matching new and confirm entries and
 * then goes through verifyAndChange: with no rules the change is sent directly, otherwise a local
 * rule check and a server check come first. A successful change clears cached data and opens the
 * login route, and Back is refused while a forced change is pending.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.PasswordRules;
import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.PasswordVerifyServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.PasswordRuleUtils;
import com.altano.appresource.util.StrValidateUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;
import com.galveza.export.org.OrgServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户修改密码类
 */
@Route(path = "/ayprivate/ModifyPasswordActivity")
public class ModifyPasswordActivity extends BaseActivity implements ProgressDialogCallBack, TextWatcher {

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button submitButton;
    public TextView tipsView;


    /**
     * These fields are written both by afterTextChanged, which trims, and by onSubmitClick, which
     * does not, so the values submitted are the untrimmed ones.
     */
    public String newPassword;
    public String confirmPassword;
    public String oldPassword;
    /**
     * Comes from the "isForceStatus" intent extra; together with forceModify it blocks Back.
     */
    public boolean isForceStatus = false;

    public boolean hasRules = false; // 是否限制强度
    public int minLength = 0; // 密码长度
    public boolean forceModify = false; // 是否强制修改


    /**
     * Filled only for rule type 1. For type 2 they keep their contents, which are empty unless an
     * earlier type 1 response filled them, and StrValidateUtils receives them as they are.
     */
    public final List<String> allRules = new ArrayList<>();
    public final List<String> leastOneRules = new ArrayList<>();

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this call has to come
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AyPrivateLayouts.modifyPassword, AppResourceUtils.getResourceString(StringResourceIds.modifyPassword));
        isForceStatus = getIntent().getBooleanExtra("isForceStatus", false);
        oldPasswordInput = (EditText) findViewById(ViewResourceIds.oldPassword);
        newPasswordInput = (EditText) findViewById(ViewResourceIds.newPassword);
        confirmPasswordInput = (EditText) findViewById(ViewResourceIds.confirmPassword);
        submitButton = (Button) findViewById(ViewResourceIds.passwordSubmit);
        tipsView = (TextView) findViewById(ViewResourceIds.passwordTips);

        oldPasswordInput.addTextChangedListener(this);
        newPasswordInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this::onSubmitClick);
        // Until the rules arrive hasRules is false, so the button only needs three non-empty
        // fields and a submit sends the change with no rule checks.
        fetchPasswordRules();
    }

    /**
     * 判断用户修改密码
     */
    private void onSubmitClick(View v) {
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        oldPassword = oldPasswordInput.getText().toString();

        // A mismatch clears both new-password fields but keeps the old password.
        if (newPassword.equals(confirmPassword)) {
            verifyAndChange(oldPassword, newPassword);
        } else {
            showToast(AppResourceUtils.getResourceString(StringResourceIds.newPasswordMismatch));

            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
        }
    }

    @Override
    public void Back() {
        // isForceStatus comes from the caller and forceModify from the fetched rules; either one
        // keeps the user on this screen.
        if (isForceStatus || forceModify) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(StringResourceIds.changePasswordFirst), ToastUtil.TOAST_TYPE.WARNING);
            return;
        }
        super.Back();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        oldPasswordInput.requestFocus();
    }

    /**
     * 拉取当前密码规则
     */
    public void fetchPasswordRules() {
        User user = Cache.get("CacheKey_USER");
        // With no cached user no request is made, and the activity keeps the no-rules defaults.
        if (user == null) return;
        String entId = user.getEntId();

        showProgressDialog();
        PasswordVerifyServiceImpl.fetchPasswordRules(entId, new AyResponseCallback<PasswordRules>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                hasRules = false;
            }

            @Override
            public void onSuccess(PasswordRules passwordRules) {
                super.onSuccess(passwordRules);
                hideProgressDialog();

                int ruleType = passwordRules.getRuleType();

                // Type 0 leaves hasRules false, with the progress dialog already hidden. Types
                // other than 0, 1 and 2 set hasRules, minLength and forceModify but set no tips or
                // lists.
                if (ruleType == 0) return; // 未设置规则

                hasRules = true;
                minLength = passwordRules.getCountLeast();
                // Only a forceModify value of 2 makes the change mandatory; any other value leaves
                // Back enabled unless isForceStatus is set.
                forceModify = passwordRules.getForceModify() == 2;

                if (ruleType == 1) {
                    String tips = PasswordRuleUtils.parsePasswordTips(passwordRules);
                    tipsView.setText(tips);

                    allRules.clear();
                    leastOneRules.clear();

                    allRules.addAll(PasswordRuleUtils.parseRulesToList(passwordRules.getInvolveAll()));
                    leastOneRules.addAll(PasswordRuleUtils.parseRulesToList(passwordRules.getInvolveLeastOne()));
                } else if (ruleType == 2) {
                    String tips = PasswordRuleUtils.parsePasswordTips(passwordRules);
                    tipsView.setText(tips);
                }
            }
        });
    }

    public final void changePassword(String oldPassword, String newPassword) {
        SpaceUserHelper.updatePassword((String) Cache.get("CacheKey_USER_ENT_ID"), oldPassword, newPassword,
                new AyResponseCallback<String>(this) {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        showToast(AppResourceUtils.getResourceString(StringResourceIds.modifyPasswordFailed));
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsStr = new JSONObject(s);
                            int code = jsStr.getInt("code");
                            // Success needs both code 1000000 and status 200. Any other code shows
                            // the server's msg when there is one. A body that is not JSON or lacks
                            // either field lands in the catch and shows the generic retry message.
                            if (code == 1000000 && jsStr.getInt("status") == 200) {
                                showToast(AppResourceUtils.getResourceString(StringResourceIds.modifyPasswordSuccessRelogin));
                                User user = Cache.get("CacheKey_USER");
                                if (user != null) {
                                    // The weak-password flag is cleared on the cached user before
                                    // the shared cache is cleared and the login route opens, so
                                    // the user signs in again with the new password.
                                    user.setWeakPassword(false);
                                }
                                Cache.put("CacheKey_USER", user);
                                CleanCacheUtil.clearShareCache(ModifyPasswordActivity.this);
                                OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login").navigation();
                                finish();
                            } else {
                                if (jsStr.has("msg"))
                                    showToast(jsStr.getString("msg"));
                                else
                                    showToast(AppResourceUtils.getResourceString(StringResourceIds.modifyPasswordFailedRetry));

                            }

                        } catch (Exception e) {
                            showToast(AppResourceUtils.getResourceString(StringResourceIds.modifyPasswordFailedRetry));
                        }
                    }
                });
    }


    // 验证并发送修改请求
    public final void verifyAndChange(String oldPassword, String newPassword) {
        // Without rules the password goes straight to changePassword, with no local check, no
        // server check and no progress dialog at this step.
        if (!hasRules) {
            changePassword(oldPassword, newPassword);
            return;
        }

        // On a failed local check a tip listing the required rules is shown and nothing is sent.
        if (!StrValidateUtils.isValid(newPassword, allRules, leastOneRules)) {
            ToastUtil.getInstance().showShortToast(PasswordRuleUtils.localVerifyTips(allRules, leastOneRules));
            return;
        }

        User user = Cache.get("CacheKey_USER");
        // A missing cached user ends the submit silently, even after the local check passed.
        if (user == null) return;
        String entId = user.getEntId();
        String userId = user.getUserId();

        showProgressDialog();
        PasswordVerifyServiceImpl.checkPassword(entId, userId, newPassword, new AyResponseCallback<Boolean>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                ToastUtil.getInstance().showShortToast(e.message);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                hideProgressDialog();
                // The Boolean result is not read, so any successful response leads to
                // changePassword; only a failed request stops the change and shows its message.
                changePassword(oldPassword, newPassword);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        newPassword = newPasswordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        oldPassword = oldPasswordInput.getText().toString().trim();
        if (hasRules) {
            // With rules, the old password must be non-empty and both new entries must be at least
            // minLength after trimming. For example, with minLength 8, "abcdefgh" in both new
            // fields enables the button and "abcdefg" does not. Length is the only rule applied
            // here; the composition rules wait until submit.
            submitButton.setEnabled(newPassword.length() >= minLength && confirmPassword.length() >= minLength && !oldPassword.isEmpty());
        } else {
            submitButton.setEnabled(!newPassword.isEmpty() && !confirmPassword.isEmpty() && !oldPassword.isEmpty());
        }
    }
}
