/*
 * Opens the front camera, runs each analysis frame through a TNN face detector and, once a face
 * scores at least 0.975, returns that frame as a Base64 string under the extra "faceDetectImg"
 * with RESULT_OK and closes. onCreate builds the view, creates the detector, copies the model
 * files into the external cache and asks for camera permission. Only on a full grant does
 * startFaceDetect fetch the camera provider and, on the main thread, bind preview and analysis
 * before initialising the detector. Frames are analysed on one background thread, and detectFace
 * and onDestroy share the activity's lock around the detector and its flags.
 */
package com.galveza.component.tnn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component.tnn.databinding.QyTnnActivityFaceDetectorBinding;
import com.tencent.tnn.AssetsUtils;
import com.tencent.tnn.BitmapUtils;
import com.tencent.tnn.facedetector.FaceDetector;
import com.tencent.tnn.facedetector.FaceInfo;

import app.icon.IconManager;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Route(path = TNNRouterTable.PAGE_PATH_FACE_DETECTOR)
public class FaceDetectorActivity extends BaseActivity {

    /**
     * Input width and height handed to faceDetector.init along with the model directory.
     */
    private static final int NET_W_INPUT = 320;
    private static final int NET_H_INPUT = 240;

    private static final String TAG = FaceDetectorActivity.class.getSimpleName();
    private FaceDetector faceDetector;
    private String faceDetectorModelPath;

    /**
     * Set only when init returns 0; until then detectFace skips every frame and just closes it.
     */
    private boolean isFaceDetectorInit = false;
    /**
     * Latched true on the first accepted frame so frames still queued before finish takes effect
     * are not reported again; cleared again if detection throws.
     */
    private boolean isFaceDetected = false;


    private ProcessCameraProvider processCameraProvider;


    private QyTnnActivityFaceDetectorBinding binding;

    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Any denied permission closes the page, since nothing here works without the camera.
     */
    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            startFaceDetect();
        } else {
            finish();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Runs on the analysis thread; synchronized with the block in onDestroy so the detector cannot
     * be deinitialised and nulled while a frame is being detected.
     */
    public synchronized void detectFace(ImageProxy image) {
        if (ContextUtil.activityAvaliable(this) && isFaceDetectorInit && !isFaceDetected && faceDetector != null) {
            try {
                Bitmap rgbBitmap = BitmapUtils.getBitmap(image);

                if (rgbBitmap != null) {
                    // The bitmap's own width and height are passed, so the detector is given the
                    // full frame.
                    FaceInfo[] faceInfo = faceDetector.detectFromImage(rgbBitmap, rgbBitmap.getWidth(), rgbBitmap.getHeight());

                    if (faceInfo != null) {
                        // Only the first entry is checked: a score of 0.98 passes and ends the
                        // page, while 0.97 leaves analysis running for the next frame.
                        if (faceInfo[0].score >= 0.975f) {
                            isFaceDetected = true;
                            Intent intent = new Intent();
                            intent.putExtra("faceDetectImg", BitmapUtils.bitmapToBase64String(rgbBitmap));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed frame clears the flag so later frames can still be tried.
                isFaceDetected = false;
            }
        }

        // Closed on every path, including skipped frames; CameraX's analyzer does not deliver
        // another frame until the current image is closed.
        image.close();
    }

    private void bindCameraAndInitDetector(ExecutorService fixedThreadPool) {
        Preview preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build();
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build();

        // The analyzer runs on the single-thread executor passed in, so detection stays off the
        // main thread and frames are handled one at a time.
        imageAnalysis.setAnalyzer(fixedThreadPool, image -> detectFace(image));
        // 前置摄像头
        CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
        // Clears any earlier bindings so only this preview and analysis stay bound to the
        // activity's lifecycle.
        processCameraProvider.unbindAll();
        preview.setSurfaceProvider(binding.circleCameraPreview.getSurfaceProvider());
        processCameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

        // Initialised after binding, so frames that arrive first see isFaceDetectorInit false and
        // are dropped; 0 counts as success and any other code leaves detection off for good.
        int initFaceDetector = faceDetector.init(faceDetectorModelPath, NET_W_INPUT, NET_H_INPUT,
                0.975f, 0.3f, -1, 0);
        if (initFaceDetector == 0) {
            isFaceDetectorInit = true;
        } else {
            isFaceDetectorInit = false;
        }
    }


    /**
     * Returns the cache directory, not a file path; both model files are copied into it under
     * their asset names.
     */
    private String extractFaceModel() {
        String modelPath = getExternalCacheDir().getAbsolutePath();
        String[] models = new String[]{
                "version-slim-320_simplified.tnnmodel",
                "version-slim-320_simplified.tnnproto"
        };

        for (String modelName : models) {
            String targetPath = modelPath + "/" + modelName;
            // 每次check模型是否存在，如果存在就删除，然后重新拷贝一次
            if (FileUtil.isFileExists(targetPath)) {
                FileUtil.deleteFile(targetPath);
            }
            AssetsUtils.copyAsset(getAssets(), "facedetector/" + modelName, targetPath);
        }
        return modelPath;
    }

    /**
     * Camera info that cannot be read is treated the same as having no front camera.
     */
    private boolean hasFrontCamera(ProcessCameraProvider cameraProvider) {
        try {
            return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
        } catch (CameraInfoUnavailableException e) {
            return false;
        }
    }

    private void methodRequiresPermissions() {
        PermissionXUtil.progressWithReason(this, permissions)
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private void startFaceDetect() {
        // 创建一个线程池
        ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);
        try {
            // get() blocks the calling thread until the provider is ready; on failure the field
            // stays null and the check below shows the error toast.
            processCameraProvider = cameraProviderFuture.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // Returns without finishing, so the page stays open showing only the toast.
        if (processCameraProvider == null || !hasFrontCamera(processCameraProvider)) {
            showToast(getString(R.string.qy_tnn_face_detector_camera_error_tips));
            return;
        }

        // The future has already completed, so the listener runs promptly on the main thread,
        // where CameraX binding must happen.
        cameraProviderFuture.addListener(
                () -> bindCameraAndInitDetector(fixedThreadPool),
                ContextCompat.getMainExecutor(this));

    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.tnn_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyTnnActivityFaceDetectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backTv.setText(IconManager.resetLoader().getIcon("guanbi"));
        binding.backTv.setOnClickListener(view -> onBackClick(view));
        // 创建人脸检测器
        faceDetector = new FaceDetector();
        // 提取模型到本地
        faceDetectorModelPath = extractFaceModel();
        // Requested last, after the model path is set, because a grant leads straight to binding
        // and init, which use that path and the detector.
        methodRequiresPermissions();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the same lock as detectFace so a frame in progress finishes before the native
        // detector is released; the null afterwards makes later frames skip detection.
        synchronized (this) {
            if (faceDetector != null) {
                faceDetector.deinit();
                faceDetector = null;
            }
        }
    }
}
