/*
 * Runs an SMS second-factor check: the user requests a code, types it and submits it for server
 * verification. A send tap starts the countdown and then calls sendSmsCode, whose reply may stop
 * the countdown, restart it with a number of seconds taken from the server's message, or just show
 * a message. mTimer is shared by the send, countdown and reply paths, and each of them sets it to
 * null when it stops the timer, so the next send builds a fresh one. Submitting posts the trimmed
 * code with controlType and closes the page on success. When opened with isForceStatus, the back
 * action is blocked.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.databinding.EditTextBinding;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;

import java.util.HashMap;

/**
 * 二次验证
 * <p>
 */
@Route(path = "/ayprivate/TwoValidateActivity")
public class TwoValidateActivity extends BaseActivity implements ProgressDialogCallBack, View.OnClickListener {

    /**
     * Logged-in user read from Cache in onCreate; sendSmsCode takes the phone number that receives
     * the code from it.
     */
    public User user;

    /**
     * Countdown shared by the send button. It is null whenever no countdown is running, which lets
     * configCountDownTimer and startCountDown build a new one.
     */
    public CountDownTimer mTimer;
    /**
     * Holds the last trimmed code read by verifySmsCode.
     */
    public String smsCode = "";
    /**
     * When true, Back() refuses to leave and shows a warning instead.
     */
    public boolean forceStatus = false;

    // 验证类型，取自 control 参数，解析失败时为 1
    public int controlType = 1;

    public EditTextBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        forceStatus = getIntent().getBooleanExtra("isForceStatus", false);
        String tempControl = getIntent().getStringExtra("control");
        try {
            controlType = Integer.parseInt(tempControl);
        } catch (Exception e) {
            controlType = 1;
        }
        binding = EditTextBinding.inflate(getLayoutInflater());
        // controlType 1 uses the validation title; any other parsed value, e.g. 2, uses the
        // alternate title.
        if (controlType == 1) {
            setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.validateTitle));
        } else {
            setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.validateOtherTitle));
        }
        // Read once here; sendSmsCode later reads the phone number from it.
        user = (User) Cache.get("CacheKey_USER");
        setupListeners();
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @Override
    public void Back() {
        if (forceStatus) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(StringResourceIds.forceValidateTip),
                    ToastUtil.TOAST_TYPE.WARNING);
        } else {
            super.Back();
        }
    }

    public final void setupListeners() {
        binding.sendCodeButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit for any non-empty text, including text made only of spaces.
                // verifySmsCode trims the input and rejects that case with its own toast.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.submitButton.setEnabled(false);
                } else {
                    binding.submitButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A send tap locks the button and starts the countdown before the request goes out. A
        // submit tap goes through verifySmsCode.
        if (v.getId() == ViewResourceIds.sendCodeButton) {
            configCountDownTimer();
        } else if (v.getId() == ViewResourceIds.submitButton) {
            verifySmsCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a running countdown so onTick no longer writes to the button after the page is
        // destroyed.
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * 验证短信合法性
     */

    public final void verifySmsCode() {


        smsCode = binding.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            showToast(AppResourceUtils.getResourceString(StringResourceIds.verifyCodeEmpty));
            return;
        }

        JSONObject model = new JSONObject();
        // Request body: state is the parsed controlType and smsCode is the trimmed input.
        model.put("state", controlType);
        model.put("smsCode", smsCode);
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");
        SpaceUserHelper.updateVerifyTwo(id, model, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject json0 = new org.json.JSONObject(result);
                    // Success needs both code 1000000 and status 200, and only then does the page
                    // finish. A missing key makes getInt throw, which lands in the catch and shows
                    // the generic failure.
                    if (json0.getInt("code") == 1000000 && json0.getInt("status") == 200) {
                        showToast(AppResourceUtils.getResourceString(StringResourceIds.validateSuccess));
                        finish();
                    } else {
                        if (json0.has("msg")) {
                            showToast(json0.getString("msg"));
                        } else {
                            showToast(AppResourceUtils.getResourceString(StringResourceIds.validateFailed));
                        }
                    }
                } catch (Exception e) {
                    showToast(AppResourceUtils.getResourceString(StringResourceIds.validateFailed));
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(AppResourceUtils.getResourceString(StringResourceIds.requestFailed));
            }
        });
    }

    /**
     * 发送短信验证码
     */

    public final void sendSmsCode() {
        HashMap map = new HashMap<>();
        map.put("phone", user.getPhone());
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");
        // The path embeds the enterprise id, e.g. id "42" gives
        // space-42/api2/verifycode/sms/send/verifytwo; the phone number is sent as a parameter.
        SpaceUserHelper.getByUrl("space-" + id + "/api2/verifycode/sms/send/verifytwo", map,
                new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        String tips = "";
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(result);
                            String codeStatus = "";
                            if (json.has("status")) {
                                codeStatus = json.getString("status");
                            }
                            if (json.has("msg")) {
                                tips = json.getString("msg");
                            }
                            // Status "500" means the send was refused: the countdown is dropped
                            // and the button restored, so the user can retry at once, and the
                            // server message is shown.
                            if ("500".equals(codeStatus)) {
                                mTimer.cancel();
                                mTimer = null;
                                binding.sendCodeButton.setClickable(true);
                                binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
                                binding.sendCodeButton.setText(AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode));
                                showToast(tips);
                            } else if (json.has("error")) {
                                showToast(json.getString("error"));
                            } else {
                                // A reply without an error key is expected to carry "result". If
                                // it does not, getString throws and the catch below takes over.
                                String returnCode = json.getString("result");
                                showToast(returnCode);
                            }
                        } catch (Exception e) {
                            // 无 result 时从提示文字中取出剩余秒数，重新倒计时
                            mTimer.cancel();
                            mTimer = null;
                            try {
                                // Everything before the last occurrence of the seconds unit is
                                // read as the number, e.g. "45" followed by the unit gives a
                                // 45-second countdown. If the unit is absent, lastIndexOf returns
                                // -1 and subSequence throws; that case and a non-numeric prefix
                                // both restore the button instead.
                                int time = Integer.parseInt(tips
                                        .subSequence(0, tips.lastIndexOf(AppResourceUtils.getResourceString(StringResourceIds.secondUnit)))
                                        .toString());
                                startCountDown(time);
                            } catch (RuntimeException ex) {
                                binding.sendCodeButton.setClickable(true);
                                binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
                                binding.sendCodeButton.setText(AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode));
                            }
                            // Tips stays empty when the reply was not JSON or had no msg, and then
                            // no toast is shown.
                            if (!TextUtils.isEmpty(tips)) {
                                showToast(tips);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // A request failure stops the countdown and restores the button so another
                        // send is possible.
                        mTimer.cancel();
                        mTimer = null;
                        binding.sendCodeButton.setClickable(true);
                        binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
                        binding.sendCodeButton.setText(AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode));
                        showToast(AppResourceUtils.getResourceString(StringResourceIds.requestFailed));
                    }
                });
    }

    /**
     * 启动timer
     */

    public final void configCountDownTimer() {

        // A timer that still exists is reused; a new one is built only when mTimer is null, i.e.
        // at first use, after onFinish or after a reset path.
        if (mTimer == null) {
            // The countdown runs 60 000 ms with 1 000 ms ticks. Each tick shows the whole seconds
            // left before the label, e.g. 59 400 ms shows "(59)" followed by the get-code text.
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonCounting));
                    String buttonValue = "(" + millisUntilFinished / 1000 + ")"
                            + AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode);
                    binding.sendCodeButton.setText(buttonValue);
                }

                @Override
                public void onFinish() {
                    binding.sendCodeButton.setClickable(true);
                    binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
                    binding.sendCodeButton.setText(AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode));
                    // Clearing mTimer lets the next send tap build a fresh timer.
                    mTimer = null;
                }
            };
        }
        // The button stays unclickable during the countdown; only onFinish or a reset path in the
        // reply handlers makes it clickable again.
        binding.sendCodeButton.setClickable(false);
        binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
        mTimer.start();
        // The request is sent after the timer starts, so the reply handlers can cancel the timer
        // started here.
        sendSmsCode();
    }

    /**
     * Same countdown as configCountDownTimer, but for a given number of seconds and without
     * sending a code. Its caller nulls mTimer first, so a new timer of this length is built; e.g.
     * 45 gives 45 000 ms, computed in int arithmetic.
     */
    public final void startCountDown(int time) {
        if (mTimer == null) {
            mTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonCounting));
                    String buttonValue = "(" + millisUntilFinished / 1000 + ")"
                            + AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode);
                    binding.sendCodeButton.setText(buttonValue);
                }

                @Override
                public void onFinish() {
                    binding.sendCodeButton.setClickable(true);
                    binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
                    binding.sendCodeButton.setText(AppResourceUtils.getResourceString(StringResourceIds.getVerifyCode));
                    mTimer = null;
                }
            };
        }
        binding.sendCodeButton.setClickable(false);
        binding.sendCodeButton.setTextColor(getResources().getColor(ColorRes.codeButtonNormal));
        mTimer.start();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
