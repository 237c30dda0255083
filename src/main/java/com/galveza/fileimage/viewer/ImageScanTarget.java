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

import f.e.a.u.l.c_2;
import f.e.a.u.m.d_2;

/**
 * Once the scaled bitmap is ready, flags whether the image contains Chinese-recognizable text and
 * whether it contains a QR code.
 */
public class ImageScanTarget extends c_2 {

    public final f.k.a.a.o.b item;

    public void scanBitmap(@NonNull Bitmap bitmap) {

        ChineseTextRecognizerOptions options = new ChineseTextRecognizerOptions.Builder().build();
        TextRecognizer recognizer = TextRecognition.getClient(options);
        recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(it -> this.item.g = !TextUtils.isEmpty(it.getText()))
                .addOnFailureListener(Throwable::printStackTrace);

        Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
        IQRCodeUtilsService service = QRCodeServiceUtil.getQRCodeUtilsService();
        Bitmap qrBitmap = Bitmap.createBitmap(bitmap2);
        // With no QR service available, the QR flag is false.
        Result[] qy_resources =  service != null ? service.parseQRCode(qrBitmap) : null;
        this.item.f_4 = qy_resources != null && qy_resources.length > 0;
    }

    public ImageScanTarget(ImageLoaderImpl loader, int targetWidth, int targetHeight, f.k.a.a.o.b item) {
        super(targetWidth, targetHeight);
        this.item = item;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable d_2 transition) {
        final Bitmap resource2 = (Bitmap) resource;
        scanBitmap(resource2);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
