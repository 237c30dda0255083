/*
 * Reads the picture's dimensions first without decoding its pixels, picks a power-of-two sample
 * size, decodes at that size and writes the result as a JPEG; every failure returns the input
 * path.
 */
package com.galveza.fileimage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture into a JPEG in the given folder: halved until its longer side is at most
 * MAX_SIDE, then saved at QUALITY. A picture that cannot be read or written keeps its own path.
 */
public class CompressImageUtils {
    public static final int MAX_SIDE = 1920;
    public static final int QUALITY = 80;

    public static String compressImage(String path, File dir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sampleSize = 1;
        // Doubles until the longer side fits: for 4000 by 3000, 4000/2 = 2000 is still over 1920,
        // and 4000/4 = 1000 fits, so the sample size is 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return path;
        }
        // The name is the current milliseconds plus the hash of the original file name, always
        // ending in .jpg whatever the source format.
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().hashCode() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            // The bitmap is recycled whenever decoding succeeded, including when the write fails.
            bitmap.recycle();
        }
    }
}
