/*
 * Resets a forgotten password in two stages on one screen. showStep toggles between the
 * account-and-code fields and the two password fields, and codeChecked records which stage is
 * active. onGetCodeClicked asks the server to send a code. onCompleteClicked first checks that
 * code and, once it is accepted, sends the new password together with the same account and code.
 * Input errors and server messages show in the tips text, and a successful reset ends the
 * activity.
 */
package com.galveza.component_login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.databinding.QyLoginActivityResetPasswordBinding;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

/**
 * 找回密码: first the account (phone or e-mail) and the code sent to it are checked, then the new
 * password is entered twice and set.
 */
@Route(path = "/login/resetPassword")
public class ResetPasswordActivity extends BaseActivity {

    public QyLoginActivityResetPasswordBinding binding;
    /**
     * false while the account and code are asked for, true once the code was accepted.
     */
    private boolean codeChecked = false;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyLoginActivityResetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The screen always starts on the account-and-code stage.
        showStep(false);
        binding.back.setOnClickListener(v -> finish());
        binding.inputClear.setOnClickListener(v -> binding.input.setText(""));
        binding.codeDelete.setOnClickListener(v -> binding.code.setText(""));
        binding.pswFirstClear.setOnClickListener(v -> binding.pswFirst.setText(""));
        binding.pswSecondClear.setOnClickListener(v -> binding.pswSecond.setText(""));
        binding.pswOpen.setOnClickListener(v -> onPasswordOpenClicked());
        binding.getCode.setOnClickListener(v -> onGetCodeClicked());
        binding.completeBtn.setOnClickListener(v -> onCompleteClicked());
    }

    /**
     * Keeps codeChecked and the visible fields in step: true hides the account and code rows and
     * shows both password rows, and false does the reverse.
     */
    private void showStep(boolean passwordStep) {
        codeChecked = passwordStep;
        binding.layoutInput.setVisibility(passwordStep ? View.GONE : View.VISIBLE);
        binding.layoutCode.setVisibility(passwordStep ? View.GONE : View.VISIBLE);
        binding.layoutPsw.setVisibility(passwordStep ? View.VISIBLE : View.GONE);
        binding.layoutPsw2.setVisibility(passwordStep ? View.VISIBLE : View.GONE);
    }

    private void onPasswordOpenClicked() {
        // The button's selected state is the only record of whether the passwords are visible;
        // each click flips it, so going from unselected to selected shows both fields as plain
        // text.
        boolean open = !binding.pswOpen.isSelected();
        binding.pswOpen.setSelected(open);
        // Both password fields change together, so the first entry and its repeat are always shown
        // the same way.
        binding.pswFirst.setTransformationMethod(open ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        binding.pswSecond.setTransformationMethod(open ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void onGetCodeClicked() {
        // Trimmed, so an account of only spaces counts as empty and no code is requested.
        String input = binding.input.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            binding.tips.setText(AppResourceUtils.getResourceString(R.string.qy_login_username_cannot_be_empty));
            return;
        }
        // Both callbacks hide the progress indicator again, on success and on failure alike.
        showProgress();
        LoginServieImpl.resetPswSendCode(input, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                binding.tips.setText(e.message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideProgress();
                // The format gets the trimmed account, so the message names exactly the account
                // the code went to.
                binding.tips.setText(String.format(AppResourceUtils.getResourceString(R.string.qy_login_has_send_sms_code), input));
                binding.code.requestFocus();
            }
        });
    }

    /**
     * Serves both stages: before the code is accepted it checks the code, and afterwards it sets
     * the password.
     */
    private void onCompleteClicked() {
        // Read in the password stage too, because resetPswSet needs the same account and code; the
        // fields are hidden then but keep their text.
        String input = binding.input.getText().toString().trim();
        String code = binding.code.getText().toString().trim();
        // With codeChecked false, only the code is verified and the password fields are not read.
        if (!codeChecked) {
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(code)) {
                // One message covers both a missing account and a missing code.
                binding.tips.setText(AppResourceUtils.getResourceString(R.string.qy_login_verification_code_failed));
                return;
            }
            showProgress();
            LoginServieImpl.resetPswCheckCode(input, code, new AyResponseCallback<String>() {
                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    hideProgress();
                    binding.tips.setText(e.message);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    hideProgress();
                    binding.tips.setText("");
                    // Switching the stage sets codeChecked, so the next press of the complete
                    // button takes the password path.
                    showStep(true);
                }
            });
            // Stops here, so a single click never both checks the code and sets the password.
            return;
        }
        // Not trimmed, so leading and trailing spaces are part of the password and a password of
        // only spaces passes the empty check.
        String psw = binding.pswFirst.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            binding.tips.setText(AppResourceUtils.getResourceString(R.string.qy_login_new_password_cant_be_empty));
            return;
        }
        // Compared exactly, so "abc" and "abc " count as a mismatch.
        if (!psw.equals(binding.pswSecond.getText().toString())) {
            binding.tips.setText(AppResourceUtils.getResourceString(R.string.qy_login_password_mismatch));
            return;
        }
        showProgress();
        // On failure the password stage stays shown along with the server's message.
        LoginServieImpl.resetPswSet(input, psw, code, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                binding.tips.setText(e.message);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideProgress();
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_reset_pwd_success), ToastUtil.TOAST_TYPE.SUCCESS);
                // Finishing returns to the caller with nothing passed back.
                finish();
            }
        });
    }
}
