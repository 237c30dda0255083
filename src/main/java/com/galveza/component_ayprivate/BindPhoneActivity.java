/*
 * Lets the signed-in user set a phone number with an SMS code. sendCode requests a code for the
 * typed number, and submit sends the number and the code to the bind call; on success it writes
 * the number into the cached user and closes the screen. The send button links the two: a
 * successful send disables it, and an empty code, a refused answer or a failed request enables it
 * again. When "isForceStatus" is set, the back action is swallowed, so the user has to finish the
 * binding first.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;

import java.util.HashMap;

/**
 * Binds ("bind" = "0") or changes ("1") the phone of the signed-in user with an SMS code; opened from
 * the account safety screens and, with "isForceStatus", by the security checks.
 */
@Route(path = "/ayprivate/BindPhoneActivity")
public class BindPhoneActivity extends BaseActivity {

    public EditText accountInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public boolean isForceStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value "1" in the "bind" extra gives the change-phone title. Any other value, or no
        // extra, gives the bind title.
        setContentView(AyPrivateLayouts.bindAccount, AppResourceUtils.getResourceString(
                "1".equals(getIntent().getStringExtra("bind")) ? StringResourceIds.phone_confirm_button : StringResourceIds.bindPhoneTitle));
        // Read once here. Back relies on this value for the life of the screen.
        isForceStatus = getIntent().getBooleanExtra("isForceStatus", false);
        accountInput = findViewById(ViewResourceIds.bindAccountInput);
        codeInput = findViewById(ViewResourceIds.bindCodeInput);
        sendCodeButton = findViewById(ViewResourceIds.bindSendCode);
        accountInput.setHint(StringResourceIds.phoneLabel);
        sendCodeButton.setOnClickListener(v -> sendCode());
        ((Button) findViewById(ViewResourceIds.bindSubmit)).setOnClickListener(v -> submit());
    }

    public final void sendCode() {
        // Trimmed, so a number made only of spaces is treated as empty and the phone label is
        // shown as the prompt.
        String phone = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(AppResourceUtils.getResourceString(StringResourceIds.phoneLabel));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Unlike the bind call in submit, the code request goes to a fixed path and carries only
        // the number, with no enterprise id.
        SpaceUserHelper.getByUrl("api2/verifycode/sms/send/phonebind", params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The button is disabled only when the send succeeds. There is no onFail override,
                // so a failed send leaves it enabled.
                sendCodeButton.setEnabled(false);
            }
        });
    }

    public final void submit() {
        String phone = accountInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The send button is enabled again here so that a lost code can be requested anew.
        if (TextUtils.isEmpty(code)) {
            sendCodeButton.setEnabled(true);
            showToast(AppResourceUtils.getResourceString(StringResourceIds.verifyCodeEmpty));
            return;
        }
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", code);
        // The enterprise id comes from the cache. The number and the code are sent together in the
        // JSON body.
        SpaceUserHelper.bindPhone((String) Cache.get("CacheKey_USER_ENT_ID"), params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject reply = JSON.parseObject(s);
                // Success needs both the status 200 and the code 1000000. Anything else, including
                // text that parses to null, is treated as a refusal.
                if (reply != null && reply.getIntValue("status") == 200 && reply.getIntValue("code") == 1000000) {
                    // The cache is updated before finish, so screens reading "CacheKey_USER"
                    // afterwards show the new number. If no user is cached, the screen just
                    // closes.
                    User user = Cache.get("CacheKey_USER");
                    if (user != null) {
                        user.setPhone(phone);
                        Cache.put("CacheKey_USER", user);
                    }
                    finish();
                } else {
                    sendCodeButton.setEnabled(true);
                    // The server's "msg" is preferred; the generic failure text covers a null
                    // reply or a missing message.
                    showToast(reply != null && reply.getString("msg") != null ? reply.getString("msg")
                            : AppResourceUtils.getResourceString(StringResourceIds.requestFailed));
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failed request frees the button in the same way as a refused answer.
                sendCodeButton.setEnabled(true);
                showToast(AppResourceUtils.getResourceString(StringResourceIds.requestFailed));
            }
        });
    }

    @Override
    public void Back() {
        // While the binding is forced, the screen cannot be left.
        if (isForceStatus) {
            return;
        }
        super.Back();
    }
}
