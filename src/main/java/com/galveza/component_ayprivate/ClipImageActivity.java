/*
 * Crops a photo whose path arrives in the "photoUrl" extra. onCreate reads the crop size from the
 * "W" and "H" extras, has BitmapUtils.rotateBitmap produce the path to display, and puts a confirm
 * label in the header. Tapping it calls saveCroppedImage, which writes the crop as a JPEG and
 * returns its path to the caller.
 */
package com.galveza.component_ayprivate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.ThemeUtil;
import com.galveza.component_ayprivate.databinding.ImageCropBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ClipImageActivity extends BaseActivity {

    public ImageCropBinding binding;

    /**
     * Default crop size; onCreate replaces both values with the "W" and "H" extras, falling back
     * to 300 each.
     */
    public int cropWidth = 300;

    public int cropHeight = 300;

    /**
     * Starts as the source photo path; once the crop is saved it holds the path of the new file.
     */
    public String photoPath;

    /**
     * Set to the source path first, then replaced by the path returned from
     * BitmapUtils.rotateBitmap, which is the image actually shown for cropping.
     */
    public String rotatedPath;

    private void onConfirmClick(View view) {

        saveCroppedImage();
    }

    /**
     * The cropped image is written next to the source under a millisecond timestamp name, so
     * earlier crops are not overwritten. If the save fails, the exception is logged and
     * RESULT_CANCELED is returned without a path.
     */
    public final void saveCroppedImage() {
        try {
            Bitmap bitmap = binding.cropImage.getCropImage();
            // Reusing the source directory means the output sits next to the original photo.
            photoPath = new File(photoPath).getParent()
                    + File.separator
                    + Calendar.getInstance().getTimeInMillis()
                    + ".jpg";
            FileOutputStream out = new FileOutputStream(photoPath);
            // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            bitmap.recycle();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Returns the launching intent itself, so the caller gets its own extras back plus the
        // saved path under "bitmap".
        Intent intent = getIntent();
        intent.putExtra("bitmap", photoPath);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the header's confirm button: a centred 14sp label with 10dp side padding, colored
     * with the theme's inverse primary text color, that saves the crop when tapped.
     */
    public final View getRightText() {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(StringResourceIds.CONFIRM_LABEL);
        textView.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        textView.setTextColor(ThemeUtil.getTextColorPrimaryInverse(this));

        textView.setOnClickListener(this::onConfirmClick);
        return textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ImageCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.CLIP_IMAGE_TITLE));
        photoPath = getIntent().getStringExtra("photoUrl");
        rotatedPath = photoPath;

        cropWidth = getIntent().getIntExtra("W",300);
        cropHeight = getIntent().getIntExtra("H",300);
        rotatedPath = BitmapUtils.rotateBitmap(photoPath, this);
        // The crop view is given the rotated image and the requested crop width and height.
        binding.cropImage.setCropSource(BitmapDrawable.createFromPath(rotatedPath), cropWidth, cropHeight);
        setHeadRightView(getRightText());
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }
}
