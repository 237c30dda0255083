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

import f.e.a.u.l.c_2;
import f.e.a.u.m.d_2;
import f.k.a.a.o.b;

/**
 * Receives the bitmap at the bounded size and sets item.g from text recognition and item.f_4 from
 * QR parsing.
 */
public class OcrQrCodeTarget extends c_2 {
    public final b item;

    /**
     * photoImageLoader is not kept, while width and height go to the superclass.
     */
    public OcrQrCodeTarget(PhotoImageLoader photoImageLoader, int width, int height, b item) {
        super(width, height);
        this.item = item;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Object o, @Nullable d_2 transition) {
        Bitmap bmp = (Bitmap) o;
        scanBitmap(bmp);
    }

    public void scanBitmap(@NonNull Bitmap bmp) {
        TextRecognizer recognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
        // Text recognition completes asynchronously, so item.g may change after this method
        // returns. On failure it is left untouched.
        recognizer.process(InputImage.fromBitmap(bmp, 0)).addOnSuccessListener(text -> {
            item.g = !TextUtils.isEmpty(text.getText());
        }).addOnFailureListener(e -> e.printStackTrace());

        // QR parsing runs synchronously on a bitmap copy. With no QR service, or an empty result,
        // item.f_4 becomes false.
        Result[] results = null;
        Bitmap bitmapTemp = Bitmap.createBitmap(bmp);
        IQRCodeUtilsService service = QRCodeServiceUtil.getQRCodeUtilsService();
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmapTemp);
        if (service != null) {
            results = service.parseQRCode(bitmapCopy);
        }
        item.f_4 = results == null || results.length <= 0 ? false : true;
    }
}
