/*
 * Serves as a Glide target for the scaled bitmap requested by loadScaledBitmap, recording on the
 * item whether the picture holds text or a QR code. Text recognition runs asynchronously through
 * ML Kit with Chinese recognizer options, and sets hasText when the recognized text is non-empty.
 * QR parsing runs synchronously through the optional QR code service, and sets hasQrCode when at
 * least one result comes back.
 */
package com.galveza.fileimage.viewer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.zxing.Result;
import com.galveza.export.qrcode.IQRCodeUtilsService;
import com.galveza.export.qrcode.QRCodeServiceUtil;

import app.media.image.viewer.model.ImageMessageContent;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageScanTarget extends CustomTarget<Bitmap> {

    public final ImageMessageContent item;

    public void scanBitmap(@NonNull Bitmap bitmap) {

        ChineseTextRecognizerOptions options = new ChineseTextRecognizerOptions.Builder().build();
        TextRecognizer recognizer = TextRecognition.getClient(options);
        recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(it -> this.item.hasText = !TextUtils.isEmpty(it.getText()))
                .addOnFailureListener(Throwable::printStackTrace)
                .addOnCompleteListener(task -> recognizer.close());

        Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
        IQRCodeUtilsService service = QRCodeServiceUtil.getQRCodeUtilsService();
        Bitmap qrBitmap = Bitmap.createBitmap(bitmap2);
        // Without a QR service, the result is null and hasQrCode becomes false.
        Result[] qy_resources =  service != null ? service.parseQRCode(qrBitmap) : null;
        this.item.hasQrCode = qy_resources != null && qy_resources.length > 0;
    }

    /**
     * targetWidth and targetHeight become Glide's requested size, so the delivered bitmap is
     * fitted to them.
     */
    public ImageScanTarget(ImageLoaderImpl loader, int targetWidth, int targetHeight, ImageMessageContent item) {
        super(targetWidth, targetHeight);
        this.item = item;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        scanBitmap(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
