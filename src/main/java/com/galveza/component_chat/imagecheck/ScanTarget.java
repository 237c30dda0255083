/*
 * Glide target that checks each loaded bitmap for text and for QR codes and records the results as
 * flags on the image item it was built with. When Glide delivers the resource, onResourceReady
 * hands it to scan, which starts on-device text recognition with the Chinese recognizer options.
 * In the same call, scan decodes QR codes through the QR code service when one is available.
 * hasQrCode is therefore set before scan returns, while hasText is set later, only when the
 * recognition task succeeds.
 */
package com.galveza.component_chat.imagecheck;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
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
 *
 * 扫描图片，标记其中是否包含文字和二维码
 *
 *
 */
public class ScanTarget extends CustomTarget<Object> {


    /**
     * The item whose hasText and hasQrCode flags this target writes; it is the same object the
     * caller passed in, so the caller sees the flags change.
     */
    public final ImageMessageContent imageItem;

    public ScanTarget(ImagePreviewCallback callback,int width, int height, ImageMessageContent imageItem) {
        super(width, height);
        this.imageItem = imageItem;
    }


    public void scan(@NonNull  Bitmap resource){
        TextRecognizer textlRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());

        InputImage textImage = InputImage.fromBitmap(resource, 0);
        // Recognition runs asynchronously, so hasText is not yet set when scan returns. It becomes
        // true only for non-empty recognized text, and on failure it keeps its previous value.
        Task<Text> textTask = textlRecognizer.process(textImage).addOnSuccessListener(it->{
            imageItem.hasText = !TextUtils.isEmpty(it.getText());
        }).addOnFailureListener(Throwable::printStackTrace);



        // Starts as an empty array, so hasQrCode ends false when no service is registered or when
        // the service returns null or no results.
        Result[] parseQRCode = new Result[0];
        Bitmap bitmap = Bitmap.createBitmap(resource);


        IQRCodeUtilsService qrCodeUtilsService = QRCodeServiceUtil.getQRCodeUtilsService();

        Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
        if(qrCodeUtilsService != null) {
            Result result[]  = qrCodeUtilsService.parseQRCode(bitmap2);
            if(result!= null && result.length > 0) {
                parseQRCode = result;
            }
        }



       if(parseQRCode!=null&& parseQRCode.length>0){
           imageItem.hasQrCode = true;
       }else{
           imageItem.hasQrCode = false;
       }


    }

    @Override
    public void onResourceReady(@NonNull  Object resource, @Nullable Transition<? super Object> transition) {

        // The resource must be a Bitmap; any other type fails this cast.
        scan((Bitmap) resource);
    }


    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
