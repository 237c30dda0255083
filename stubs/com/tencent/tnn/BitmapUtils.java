// Stand-in for Tencent TNN (native inference engine, no published artifact): camera frame to bitmap, bitmap to Base64 JPEG.
package com.tencent.tnn;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static Bitmap getBitmap(ImageProxy image) {
        return image.toBitmap();
    }

    public static String bitmapToBase64String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
