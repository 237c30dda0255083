/*
 * Writes images to files and turns photos upright. Bitmaps are written as JPEG and Base64 input as
 * raw bytes, all through small writers that create the parent folder and report failure as false
 * or a null path instead of throwing. rotateBitmap reads the EXIF orientation, draws a rotated
 * copy and saves it in the cache folder, and returns a usable path either way.
 */
package com.altano.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Saving, decoding and turning images.
 */
public class BitmapUtils {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static void recycle(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so a second call on the same bitmap does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Writes bitmap as a JPEG to path; false when it can't be written. */
    public static boolean saveBitmapWithResult(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored; if the folder can't be made, opening the stream
            // below fails and false comes back.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, and the return value is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void saveImage(Bitmap bitmap, String path) {
        saveBitmapWithResult(bitmap, path);
    }

    /** Writes the image bytes to a new file in the cache folder and returns its path. */
    public static String saveImageWithRandomPath(byte[] bytes, Context context) {
        // Uses the external cache when it is available and the internal cache otherwise; the
        // random UUID gives each call a new file name.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                UUID.randomUUID() + ".jpg");
        return write(file, bytes) ? file.getAbsolutePath() : null;
    }

    /**
     * The photo at path turned upright by its EXIF orientation, saved in the cache folder; path
     * itself when it needs no turn or can't be read.
     */
    public static String rotateBitmap(String path, Context context) {
        int degree;
        try {
            // Orientations other than the three plain rotations, mirrored ones included, map to 0
            // and leave path unchanged.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return path;
        }
        // A file that can't be decoded also returns path unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (degree == 0 || bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The true filter smooths the rotated copy; a 90 or 270 degree turn swaps width and
        // height, so 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Named after the source file, so two photos with the same name from different folders are
        // written to the same cache file.
        File file = new File(context.getCacheDir(), "rotated_" + new File(path).getName());
        boolean saved = saveBitmapWithResult(rotated, file.getAbsolutePath());
        // Both bitmaps are recycled only after saving, because the save reads from rotated.
        recycle(bitmap);
        recycle(rotated);
        // If saving fails, the caller gets back the original, unrotated path.
        return saved ? file.getAbsolutePath() : path;
    }

    /** A Base64 image (with or without a "data:...;base64," head) as a new file in the cache folder. */
    public static String base64ToFile(Context context, String base64) {
        return base64ToFile(context, base64, UUID.randomUUID().toString());
    }

    /** The image saved as name.png in the cache folder; an earlier file of that name is reused. */
    public static String base64ToFile(Context context, String base64, String name) {
        File file = new File(context.getCacheDir(), name + ".png");
        // A non-empty file of that name counts as already saved, and base64 is not decoded at all
        // in that case; an empty file is overwritten.
        if (file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return write(file, decode(base64)) ? file.getAbsolutePath() : null;
    }

    /** The image saved under dir with a new name. */
    public static String base64ToFile(String dir, String base64) {
        // Named by the current millisecond, so two calls on the same dir within one millisecond
        // write the same file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        return write(file, decode(base64)) ? file.getAbsolutePath() : null;
    }

    private static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }
        // Drops everything up to and including the 7 characters "base64,", so
        // "data:image/png;base64,<data>" leaves "<data>"; text without the marker is decoded
        // whole.
        int comma = base64.indexOf("base64,");
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException, and that reaches the
        // caller.
        return Base64.decode(comma >= 0 ? base64.substring(comma + 7) : base64, Base64.DEFAULT);
    }

    private static boolean write(File file, byte[] bytes) {
        // Null bytes report failure without touching the file system.
        if (bytes == null) {
            return false;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
