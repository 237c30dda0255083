/*
 * Full-screen scanner that asks for camera permission and only then wires up the CameraScanView,
 * close button and the scan/OCR tabs. mScannerView stays null until permission is granted, which
 * is why the lifecycle methods check it. Scanned text prefixed "$QY:" or "$AY:" is first resolved
 * through QRcodeServiceImpl. Any other text is either returned to the caller when analysisType is
 * "h5" or handed to a QRCodeAction created by reflection. Album picks come back through
 * onActivityResult: request code 511 decodes a QR image, 31 opens OCR.
 */
package com.galveza.qy_qrcode.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.ReflecterHelper;
import com.altano.permission.PermissionXUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.widget.CameraScanView;

import java.util.List;

@Route(path = "/qrcode/CameraScanActivity")
public class CameraScanActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Vibration length in milliseconds for a scan callback.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * "h5" returns the result to the caller; any other value, including null when the extra is
     * absent, goes to analyzeResult.
     */
    private String analysisType = "app";
    private CameraScanView mScannerView;
    private boolean needAlbumAction = true;

    @Override
    public void configStatusBar() {

        // Status bar is transparent and content is not fitted to system windows, so init moves the
        // close button down itself.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .navigationBarColorInt(getResources().getColor(R.color.color_333333))
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Spotting restarts on every return, including a cancelled pick.
        super.onActivityResult(requestCode, resultCode, data);
        mScannerView.startSpotAndShowRect();
        // OCR album picks use degree 0, while camera captures in onOcrPictureTaken use 90.
        if (data != null && resultCode == RESULT_OK && requestCode == 31) {
            List<MediaItem> mediaItems = data.getParcelableArrayListExtra("data");
            Intent ocrIntent = new Intent(this, OcrViewActivity.class);
            ocrIntent.putExtra("imagePath", mediaItems.get(0).getPath());
            ocrIntent.putExtra("degree", 0);
            startActivity(ocrIntent);
        } else if (data != null && resultCode == RESULT_OK && requestCode == 511) {
            List<MediaItem> mediaItems = data.getParcelableArrayListExtra("data");
            if (mediaItems != null && mediaItems.size() > 0) {
                mScannerView.decodeQRCode(mediaItems.get(0).getPath());
            }

        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_scan);
        analysisType = getIntent().getStringExtra("analysisType");
        needAlbumAction = getIntent().getBooleanExtra("needAlbumAction", true);
        // init and camera start wait for the permission callback.
        getPermissions();
    }

    @Override
    public void onDestroy() {
        // Null when permission was denied before init ran.
        if (mScannerView != null) {
            mScannerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.getInstance().showToast(R.string.qy_resource_open_camera_error, ToastUtil.TOAST_TYPE.ERROR);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates for every result, even an empty one.
        playVibrate();
        if (TextUtils.isEmpty(result)) {
            showToast(R.string.qy_qrcode_valid);
            mScannerView.startSpot();
        } else if (result.startsWith("$QY:")) {
            getQRLongString(0, result);
        } else if (result.startsWith("$AY:")) {
            getQRLongString(1, result);
        } else {
            if ("h5".equals(analysisType)) {
                // The raw text goes back under "result" with RESULT_OK, and the scanner closes.
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                analyzeResult(result);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start mScannerView is still null, so the permission callback starts the
        // camera instead.
        if (mScannerView != null) {
            mScannerView.startCamera();
            mScannerView.startSpotAndShowRect();
        }
    }

    @Override
    public void onStop() {
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
        super.onStop();
    }


    /**
     * Denial shows a warning toast and closes the activity, since scanning cannot work without the
     * camera.
     */
    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            init();
            mScannerView.startCamera();
            mScannerView.startSpotAndShowRect();
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.qy_resource_to_setting_open), ToastUtil.TOAST_TYPE.WARNING);
            finish();
        }
    }

    private void onCloseClick(View v) {
        Back();
    }

    private void onOcrPictureTaken(byte[] bytes, Camera camera) {
        // Captured bytes are saved to a new random path, which the OCR screen opens with rotation
        // 90.
        String path = BitmapUtils.saveImageWithRandomPath(bytes, CameraScanActivity.this);
        Intent ocrIntent = new Intent(CameraScanActivity.this, OcrViewActivity.class);
        ocrIntent.putExtra("imagePath", path);
        ocrIntent.putExtra("degree", 90);
        startActivity(ocrIntent);
    }

    private void takeOcrPicture() {
        try {
            // Any exception from capturing is only logged; no toast is shown.
            mScannerView.saveBitmap((bytes, camera) -> {
                onOcrPictureTaken(bytes, camera);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        // Position 0 is the QR scan tab; every other position gets the OCR title.
        tab.setText(getString(position == 0 ? R.string.qy_resource_qrcode_scan : R.string.qy_qrcode_text_ocr));
    }

    private void analyzeResult(String result) {
        // Builds QRCodeAction with the activity and an implementation class name, then calls
        // startAnalyze(result); any exception from creating or invoking it shows a parsing error
        // toast.
        try {
            ReflecterHelper.invokeMethod(ReflecterHelper.newInstance("com.galveza.qy_qrcode.utils.QRCodeAction",
                    new Class[]{Context.class, String.class},
                    new Object[]{CameraScanActivity.this, "com.altano.coreflow.proce.interfImpl.QRCodeActionImpl"}),
                    "startAnalyze", new Class[]{String.class}, new Object[]{result});
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showShortToast(getString(R.string.qy_qrcode_toast_parsing_error));
        }
    }

    private void getPermissions() {
        PermissionXUtil.progressWithReason(this, Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void getQRLongString(int type, String param) {
        // Both callbacks hide the progress shown here.
        showProgress();
        QRcodeServiceImpl.getQRLongString(type, param, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
                // After a failed lookup, spotting resumes so the user can scan again.
                mScannerView.startSpot();
            }

            @Override
            public void onSuccess(String result) {
                hideProgress();
                // A resolved string is not checked for prefixes again; it follows the same
                // h5-or-analyze choice as a plain result.
                if ("h5".equals(analysisType)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    analyzeResult(result);
                }
            }
        });
    }

    /**
     * Runs only after permission is granted, with the layout set in onCreate; it is the only place
     * that sets mScannerView.
     */
    private void init() {
        View view = findViewById(R.id.close);
        view.setOnClickListener(v -> onCloseClick(v));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Top margin becomes the action bar height, left is kept, and right and bottom are zeroed.
        layoutParams.setMargins(layoutParams.leftMargin, ImmersionBar.getActionBarHeight(this), 0, 0);
        view.setLayoutParams(layoutParams);

        mScannerView = findViewById(R.id.scanner_view);
        mScannerView.setHasAlbumAction(needAlbumAction);
        mScannerView.setDelegate(this);
        mScannerView.setOcrClickListener(() -> takeOcrPicture());
        mScannerView.setSelectImageListener(new CameraScanView.SelectImageListener() {
            @Override
            public void selectImage() {
                // Request code 511 routes this pick to the QR decode branch of onActivityResult.
                FileImageServiceUtil.navigateChooseMedia(CameraScanActivity.this, null, false, false, false, 1, 511, null);
            }

            @Override
            public void selectOcrImage() {
                // Request code 31 routes this pick to the OCR branch of onActivityResult.
                FileImageServiceUtil.navigateChooseMedia(CameraScanActivity.this, null, false, false, false, 1, 31, null);
            }
        });


        TabLayout tbVp = findViewById(R.id.tb_vp);
        // Tabs are generated from the scanner view's pager, with titles from setTabTitle.
        new TabLayoutMediator(tbVp, mScannerView.getViewPager(),
                (tab, position) -> setTabTitle(tab, position)
        ).attach();
        tbVp.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab is identified by its title, so this must match the text setTabTitle
                // gives position 0; any other tab stops spotting.
                if (tab.getText().equals(getString(R.string.qy_resource_qrcode_scan))) {
                    mScannerView.startSpot();
                } else {
                    mScannerView.stopSpot();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void playVibrate() {
        // The vibrator comes from the system service each time; nothing is cached.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }
}
