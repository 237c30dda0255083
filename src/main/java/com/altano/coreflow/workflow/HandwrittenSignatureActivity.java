/*
 * Lets the user draw a signature, saves it as a padded JPEG in the download directory, and then
 * either returns the file path or uploads it. The launch mode decides the flow. A data URI must
 * carry openType "code" with a table, a field and a sign type. Intent extras must say "attach", or
 * "h5" with the same ids. PaintView reports stroke changes through StepCallback so the hint
 * follows the canvas state. undo copies the previous history snapshot back into the canvas bitmap.
 */
package com.altano.coreflow.workflow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.NetUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.view.signature.util.SignatureBitmapUtil;
import com.altano.coreflow.view.signature.util.StrokeHistory;
import com.altano.coreflow.view.signature.view.PaintView;
import com.altano.coreflow.workflow.core.view.RotateTextView;
import com.altano.permission.PermissionXUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reachable through ARouter at this path, or by a data URI whose query parameters onCreate reads.
 */
@Route(path = "/coreflow/handWriteSign")
public class HandwrittenSignatureActivity extends BaseActivity implements PaintView.StepCallback{

    public String tableId;
    public String fieldId;
    public String entId;
    public String appId;
    public String signType; //签名方式 one 或 several

    public String filePath;

    /**
     * Replaced in both onCreate branches, so this default does not survive creation; saveSignature
     * switches on the replaced value.
     */
    public String openType = "attach";

    /**
     * Holds only the latest saved file, because it is cleared before each add.
     */
    public List<String> attachPaths = new ArrayList<>();

    public PaintView paintView;
    public TextView hintView;
    public RotateTextView clearButton;
    public RotateTextView saveButton;
    public RotateTextView closeButton;

    public RotateTextView undoButton;

    /**
     * The empty body stops the system back key from closing the screen, leaving the close button
     * as the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CoreFlowResourceIds.handwrittenSignatureLayout, getString(CoreFlowStringResourceIds.handwrittenSignatureTitle),false);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no URI, the extras decide the mode. "attach" needs no ids, "h5" needs AndroidSchedulers table, a
        // field and a sign type, and any other value closes the screen.
        if(uri == null){
            // A missing extra gives null, which is neither "attach" nor "h5", so the screen
            // closes; callers must pass "attach" explicitly.
            openType = intent.getStringExtra("openType");
            if(!"attach".equals(openType)){
                if("h5".equals(openType)){
                    entId = intent.getStringExtra("entId");
                    appId = intent.getStringExtra("appId");
                    tableId = intent.getStringExtra("tableId");
                    fieldId = intent.getStringExtra("fieldId");
                    signType = intent.getStringExtra("signType");
                    if(TextUtils.isEmpty(entId)){
                        User user = (User)Cache.get("CacheKey_USER");
                        entId = user.getEntId();
                    }
                    // signType must be exactly "one" or "several", and both ids must be non-empty,
                    // or the screen closes.
                    if (TextUtils.isEmpty(tableId) || TextUtils.isEmpty(fieldId)
                            || !("one".equals(signType) || "several".equals(signType))){
                        finish();
                        return;
                    }
                }else{
                    if (appId == null) {
                        appId = "";
                    }
                    finish();
                    return;
                }
            }
        }else{
            // A URI launch is accepted only with openType "code"; every other value closes the
            // screen.
            openType = uri.getQueryParameter("openType");
            if(!"code".equals(openType)){
                finish();
                return;
            }

            entId = uri.getQueryParameter("entId");
            appId = uri.getQueryParameter("appId");
            uri.getQueryParameter("instanceId");
            tableId = uri.getQueryParameter("tableId");
            fieldId = uri.getQueryParameter("fieldId");
            signType = uri.getQueryParameter("signType");
            if (TextUtils.isEmpty(tableId) || TextUtils.isEmpty(fieldId)
                    || !("one".equals(signType) || "several".equals(signType))){
                if (appId == null) {
                    appId = "";
                }
                finish();
                return;
            }

            // An empty entId falls back to the cached user's id. If that is still empty, the
            // screen closes, because the upload needs it.
            if(TextUtils.isEmpty(entId)){
                User user = (User)Cache.get("CacheKey_USER");
                entId = user != null ? user.getEntId() : null;
            }
            if (TextUtils.isEmpty(entId)){
                finish();
                return;
            }


        }

        // Views are bound only after every launch check has passed.
        bindViews();
    }

    /**
     * The file is named after the current time to the second, so two saves within the same second
     * write the same path.
     */
    public final void saveSignature() {
        FileUtil.createDir(FileUtil.getDownloadDir());
        String dir = FileUtil.getDownloadDir();
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String name = format + ".jpg";
        filePath = dir + File.separator + name;
        Bitmap rotaBitmap = null;
        try {
            Bitmap bitmap = paintView.exportBitmap(true);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int targetWidth, targetHeight;

            float whRatio = 2.0f;

            // 加上边距后补齐为 2:1 的宽高比
            int targetWidth1 = width + 60;
            int targetHeight1 = height + 30;
            float whRatio1 = (float) targetWidth1 / targetHeight1;
            // Adds 60 px width and 30 px height of margin, then grows the shorter side to reach
            // 2:1. For example, 400x150 becomes 460x180, ratio 2.56, so height = 460*8/16 = 230. A
            // 200x200 drawing becomes 260x230, ratio 1.13, so width = 230*16/8 = 460.
            if (whRatio1 != whRatio) {
                if (whRatio1 > whRatio) {
                    targetHeight1 = targetWidth1 * 8 / 16;
                } else {
                    targetWidth1 = targetHeight1 * 16 / 8;
                }
            }

            targetWidth = targetWidth1;
            targetHeight = targetHeight1;

            // rotaBitmap is recycled in the finally block whether saving worked or not.
            rotaBitmap = SignatureBitmapUtil.createSignatureBitmap(targetWidth, targetHeight, 0, bitmap);
            SignatureBitmapUtil.saveBitmap(filePath, rotaBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, attachPaths and the activity result are untouched and the screen stays
            // open.
            return;
        } finally {
            BitmapUtils.recycle(rotaBitmap);
        }

        this.attachPaths.clear();
        this.attachPaths.add(filePath);
        switch (openType){
            case "code":{
                List<String> paths = this.attachPaths;
                // Uploading needs a network. Offline, only a toast is shown and the screen stays
                // open, with the saved file left on disk.
                if (NetUtil.isNetworkAvailable(this)){
                    showProgress();
                    // Both "code" and "h5" upload the single saved path. "code" passes "Web" and
                    // uses SignatureSaveCallback, while "h5" passes "App" and uses
                    // SignatureUploadCallback.
                    UploadServiceImpl.uploadAttachSign(entId,appId,"-1",tableId,fieldId,paths, signType,"Web")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SignatureSaveCallback(this,paths));
                }else{
                    showToast(getString(CoreFlowStringResourceIds.networkUnavailable));
                }
            }break;
            case "h5":{
                List<String> paths = this.attachPaths;
                if (NetUtil.isNetworkAvailable(this)){
                    showProgress();
                    UploadServiceImpl.uploadAttachSign(entId,appId,"-1",tableId,fieldId,paths, signType,"App")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SignatureUploadCallback(this,paths));
                }else{
                    showToast(getString(CoreFlowStringResourceIds.networkUnavailable));
                }
            }
            break;
            // attach mode returns the local path under "urlPath" with RESULT_OK and does no
            // upload.
            case "attach":{
                Intent data = new Intent();
                data.putExtra("urlPath", filePath);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            break;
        }
    }

    /**
     * Saving happens only when every requested permission is granted; a denial does nothing more
     * here.
     */
    private void onPermissionResult(boolean allGranted, List<String> deniedList, List<String> deniedForeverList) {

        if (allGranted) {
            saveSignature();
        }
    }

    /**
     * setStepCallback(this) makes PaintView call refreshHintVisibility on this activity after
     * drawing steps.
     */
    public final void bindViews() {
        findViewById(ViewIds.signatureRoot);
        paintView = findViewById(ViewIds.signaturePaint);
        hintView = findViewById(ViewIds.signatureHint);
        clearButton = findViewById(ViewIds.signatureClear);
        saveButton = findViewById(ViewIds.signatureSave);
        closeButton = findViewById(ViewIds.signatureClose);
        undoButton = findViewById(ViewIds.signatureUndo);
        paintView.setBackgroundColor(Color.WHITE);
        paintView.setStepCallback(this);

        saveButton.setOnClickListener((v) -> onSaveClick(v));
        undoButton.setOnClickListener((v) -> undo(v));
        clearButton.setOnClickListener((v) -> onClearClick(v));
        closeButton.setOnClickListener((v) -> onCloseClick(v));
    }



    /**
     * hide forces the hint away. Otherwise the hint is gone only when something is drawn and undo
     * is available.
     */
    public void updateHintVisibility(boolean hide) {
        if (hide) {
            hintView.setVisibility(View.GONE);
            return;
        }
        hintView.setVisibility(!paintView.isEmpty() && paintView.history != null && paintView.undoEnabled ? View.GONE : View.VISIBLE);
    }


    /**
     * Works only while history exists and undo is enabled. It steps the history index back by one,
     * clamped at 0, and scales that snapshot to the canvas width. If the result exceeds the canvas
     * in either direction, it is stretched to the canvas size exactly. For example, with a
     * 1000x500 canvas, a 500x300 snapshot scales by 2 to 1000x600, which is too tall, so it is
     * refit to 1000x500.
     */
    public final void undo(View view) {
        PaintView paint = this.paintView;
        StrokeHistory history = paint.history;
        if (history != null && paint.undoEnabled) {
            if (!history.isEmpty()) {
                paint.undoEnabled = true;
                StrokeHistory stepHistory = paint.history;
                Bitmap canvasBitmap = paint.bitmap;
                List<Bitmap> bitmaps = stepHistory.bitmaps;
                if (bitmaps != null) {
                    stepHistory.undone = true;
                    // The clamp keeps index 0 as the floor, so repeated undos keep restoring the
                    // first snapshot.
                    if (--stepHistory.index < 0) {
                        stepHistory.index = 0;
                    }
                    try {
                        Bitmap bitmap = bitmaps.get(stepHistory.index);
                        if (!bitmap.isRecycled()) {
                            // 按画布宽度缩放上一步的位图，超出画布时再压缩到画布大小
                            int canvasWidth = canvasBitmap.getWidth();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            float scale = (float) canvasWidth / width;
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            if (scaled.getWidth() > canvasBitmap.getWidth() || scaled.getHeight() > canvasBitmap.getHeight()) {
                                int targetWidth = canvasBitmap.getWidth();
                                int targetHeight = canvasBitmap.getHeight();
                                int scaledWidth = scaled.getWidth();
                                int scaledHeight = scaled.getHeight();
                                Matrix fitMatrix = new Matrix();
                                fitMatrix.postScale((float) targetWidth / scaledWidth, (float) targetHeight / scaledHeight);
                                scaled = Bitmap.createBitmap(scaled, 0, 0, scaledWidth, scaledHeight, fitMatrix, true);
                            }
                            // Pixels are copied from the top-left corner. The scaled image never
                            // exceeds the canvas here, and canvas pixels outside it keep their
                            // current content.
                            int[] pixels = new int[scaled.getWidth() * scaled.getHeight()];
                            scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
                            canvasBitmap.setPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
                // restoring marks the next redraw as a restore; an empty history afterwards turns
                // undo off and clears the flag again.
                paint.restoring = true;
                paint.invalidate();
                if (paint.history.isEmpty()) {
                    paint.undoEnabled = false;
                    paint.restoring = false;
                }
            } else {
                paint.undoEnabled = false;
                paint.restoring = false;
            }
            // The step callback is this activity, set in bindViews, so the hint is recomputed
            // after each undo.
            paint.history.refresh();
            PaintView.StepCallback callback = paint.stepCallback;
            if (callback != null) {
                ((HandwrittenSignatureActivity) callback).refreshHintVisibility();
            }
        }
    }

    /**
     * An empty canvas only shows a toast. On API 33 and above, saving starts without asking for
     * storage permission; below that, WRITE_EXTERNAL_STORAGE is requested first.
     */
    private void onSaveClick(View v) {
        if (paintView.isEmpty()) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.signatureEmpty);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveSignature();
        } else {
            PermissionXUtil.progressWithReason(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, deniedList, deniedForeverList) -> onPermissionResult(allGranted, deniedList, deniedForeverList));
        }
    }

    private void onClearClick(View view) {
        paintView.clear();
    }

    private void onCloseClick(View view) {
        finish();
    }


    /**
     * Deletes each listed path that is an existing regular file, skipping directories and missing
     * paths, and ignores each delete result. An empty list returns at once.
     */
    public static void deleteFiles(HandwrittenSignatureActivity activity, List<String> filePathList) {
        if (filePathList.size() == 0) {
            return;
        }

        int filesSize = filePathList.size();
        for (int i = 0; i < filesSize; i++) {
            File file = new File(filePathList.get(i));
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void refreshHintVisibility() {
        // Uses the same rule as updateHintVisibility(false): the hint shows when the canvas is
        // empty or undo is unavailable.
        hintView.setVisibility(paintView.isEmpty() || !(paintView.history != null && paintView.undoEnabled) ? View.VISIBLE : View.GONE);
    }
}
