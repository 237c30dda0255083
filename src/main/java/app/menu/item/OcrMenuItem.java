/*
 * Runs on-device text recognition on a picture menu target. The image file in the params extra is
 * measured, then loaded by Glide as a bitmap at a size capped near 2048 pixels. The bitmap goes to
 * an ML Kit Chinese text recognizer, whose result is handled by recognizeText. A non-empty result
 * is stored through QRCodeServiceUtil and the OCR result page is opened; an empty one shows a
 * no-result toast. Other menu types or extras do nothing.
 */
package app.menu.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.iot.R;

import java.io.File;

/**
 * ocr扫描功能
 *
 */
public class OcrMenuItem extends GlobalMenuItem {

    public OcrMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getType() == GlobalMenuParams.MenuType.TYPE_PIC && params.getExtra() instanceof File) {
            File imageFile = (File) params.getExtra();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the image bounds into options, so no pixel memory is allocated;
            // outWidth and outHeight stay at -1 when the file cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);
            //超过2048的大图按比例缩小后再识别
            if(options.outWidth > 2048 || options.outHeight > 2048 ){
                // Integer division plus one gives a divisor that brings the longer side to 2048 or
                // less: 5000x3000 gives 5000/2048 = 2, rate 3, target 1666x1000.
                int rate = Math.max(options.outWidth,options.outHeight) / 2048 + 1;
                options.outWidth = options.outWidth / rate ;
                options.outHeight = options.outHeight / rate ;
            }
            // Stops for undecodable files and for sides that divide down to zero, such as a very
            // thin strip.
            if(options.outWidth <=0 || options.outHeight <= 0){
                return;
            }

            // The computed dimensions are passed as the target size, so Glide delivers a bitmap
            // scaled to about that size rather than the full image.
            Glide.with(context).asBitmap().load(imageFile.getAbsolutePath()).into(new CustomTarget<Bitmap>(options.outWidth, options.outHeight) {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    InputImage image = InputImage.fromBitmap(resource, 0);
                    // A new recognizer is created for each image and closed in the completion
                    // listener, which runs after either success or failure; failures are only
                    // printed.
                    TextRecognizer recognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
                    recognizer.process(image)
                            .addOnSuccessListener(text -> recognizeText(imageFile, text))
                            .addOnFailureListener(Throwable::printStackTrace)
                            .addOnCompleteListener(task -> recognizer.close());

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_content_level1);
    }

    @Override
    public String getTitle() {
        return context.getString(com.galveza.component_chat.R.string.qy_chat_icon_ocr);
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_resource_scan_ocr);
    }


    /**
     * Receives the recognizer result; the original file path, not the downscaled bitmap, is handed
     * to the scan page.
     */
    private void recognizeText(File originFile, Text visionText) {
        if (!TextUtils.isEmpty(visionText.getText())) {
            QRCodeServiceUtil.setStaticTempOcr(visionText);
            QRCodeServiceUtil.navigateOcrScanPage(originFile.getAbsolutePath(),true,context);
        } else {
            ToastUtil.getInstance().showToast(R.string.qy_resource_no_result_tips, ToastUtil.TOAST_TYPE.NORMAL);
        }
    }
}
