/*
 * Confirms a scanned login request: the screen shows a message naming this app, Cancel just closes
 * it, and Submit sends the "uuid" intent extra through QRcodeServiceImpl.submit. The response
 * callback is given this activity, which also implements the progress dialog hooks by forwarding
 * them to BaseActivity's showProgress and hideProgress. On success a toast shows the server's msg,
 * or a generic server error text, and the screen closes. On failure the error toast is shown and
 * the screen stays open, so Submit can be pressed again.
 */
package com.galveza.qy_qrcode.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.http.PwResponse;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.databinding.ActivityQrcodeResultSuccessBinding;

import com.blankj.utilcode.util.AppUtils;

/**
 * 扫码结果操作
 */
@Route(path = "/qrcode/QrcodeResultSuccessActivity")
public class QrcodeResultSuccessActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {
    private ActivityQrcodeResultSuccessBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityQrcodeResultSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(R.string.qy_qrcode_safety_scan));
        // The string resource is formatted with the label of this app's own package as its
        // argument.
        binding.mobileOnlineLogin.setText(getResources().getString(R.string.qy_qrcode_scan_login_msg, AppUtils.getAppName(getPackageName())));
        register();
    }

    private void register() {
        binding.activityQrcodeResultSubmit.setOnClickListener(this);
        binding.activityQrcodeResultCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_qrcode_result_submit) {
            submit();
        } else if (id == R.id.activity_qrcode_result_cancel) {
            finish();
        }
    }

    private void submit() {
        // A missing extra yields null, which is passed on unchanged.
        String uuid = getIntent().getStringExtra("uuid");
        QRcodeServiceImpl.submit(uuid, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String content) {
                // The body is read as a PwResponse whose result field holds a further JSON text;
                // msg starts as the generic error and is replaced only by a non-empty msg from
                // that inner object.
                PwResponse pwResponse = JSON.parseObject(content, PwResponse.class);
                String msg = AppResourceUtils.getResourceString(R.string.qy_resource_server_error);
                if (pwResponse != null) {
                    // A result that does not parse to an object keeps the generic message.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(pwResponse.result);
                    } catch (RuntimeException ignored) {
                    }
                    String s = jsonObject != null ? jsonObject.getString("msg") : null;
                    if (!TextUtils.isEmpty(s)) {
                        msg = s;
                    }
                }
                showToast(msg);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });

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
