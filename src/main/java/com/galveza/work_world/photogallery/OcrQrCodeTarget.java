package com.galveza.work_world.photogallery;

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

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.media.image.viewer.model.ImageMessageContent;

/**
 * Receives the bitmap at the bounded size and sets item.hasText from text recognition and item.hasQrCode from
 * QR parsing.
 */
public class OcrQrCodeTarget extends CustomTarget {
    public final ImageMessageContent item;

    /**
     * photoImageLoader is not kept, while width and height go to the superclass.
     */
    public OcrQrCodeTarget(PhotoImageLoader photoImageLoader, int width, int height, ImageMessageContent item) {
        super(width, height);
        this.item = item;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
        Bitmap bmp = (Bitmap) o;
        scanBitmap(bmp);
    }

    public void scanBitmap(@NonNull Bitmap bmp) {
        TextRecognizer recognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
        // Text recognition completes asynchronously, so item.hasText may change after this method
        // returns. On failure it is left untouched.
        recognizer.process(InputImage.fromBitmap(bmp, 0)).addOnSuccessListener(text -> {
            item.hasText = !TextUtils.isEmpty(text.getText());
        }).addOnFailureListener(e -> e.printStackTrace()).addOnCompleteListener(task -> recognizer.close());

        // QR parsing runs synchronously on a bitmap copy. With no QR service, or an empty result,
        // item.hasQrCode becomes false.
        Result[] results = null;
        Bitmap bitmapTemp = Bitmap.createBitmap(bmp);
        IQRCodeUtilsService service = QRCodeServiceUtil.getQRCodeUtilsService();
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmapTemp);
        if (service != null) {
            results = service.parseQRCode(bitmapCopy);
        }
        item.hasQrCode = results == null || results.length <= 0 ? false : true;
    }
}
