/*
 * Failed-scan page with two buttons: retry opens the QR code scan page and then closes this page,
 * cancel just closes it. onClick ignores any other view that has it as listener.
 */
package com.galveza.qy_qrcode.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.databinding.ActivityQrcodeResultFailedBinding;

@Route(path = "/qrcode/QrcodeResultFailedActivity")
public class QrcodeResultFailedActivity extends BaseActivity implements View.OnClickListener {

    private ActivityQrcodeResultFailedBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityQrcodeResultFailedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(R.string.qy_qrcode_safety_scan));
        register();
    }

    private void register() {
        binding.activityQrcodeResultRetry.setOnClickListener(this);
        binding.activityQrcodeResultCancel.setOnClickListener(this);
    }

    /**
     * Retry falls through to finish() after starting the scan page, so this page leaves the back
     * stack; cancel reaches finish() directly.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_qrcode_result_retry) {
            QRCodeServiceUtil.navigateQRCodeScanPage();
        } else if (viewId != R.id.activity_qrcode_result_cancel) {
            return;
        }
        finish();
    }
}
