/*
 * Static helpers with no state. createSignatureBitmap places a signature on a new white canvas of
 * a given size, and saveBitmap writes any bitmap to a file.
 */
package com.altano.coreflow.view.signature.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Composes and stores the picture of a handwritten signature.
 */
public final class SignatureBitmapUtil {

    private SignatureBitmapUtil() {
    }

    /**
     * A white width x height picture with the signature centred on it, turned by degrees.
     */
    public static Bitmap createSignatureBitmap(int width, int height, int degrees, Bitmap signature) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill shows through the signature's transparent parts, and the JPEG written by
        // saveBitmap keeps no alpha.
        canvas.drawColor(Color.WHITE);
        Matrix matrix = new Matrix();
        // Rotation turns the signature about its own centre, then the translation moves that
        // centre to the canvas centre. Example: a 200x100 signature on a 400x300 canvas is shifted
        // by (100, 100).
        matrix.postRotate(degrees, signature.getWidth() / 2f, signature.getHeight() / 2f);
        matrix.postTranslate((width - signature.getWidth()) / 2f, (height - signature.getHeight()) / 2f);
        canvas.drawBitmap(signature, matrix, null);
        return result;
    }

    /** Writes the picture as a JPEG file at path. */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        // try-with-resources closes the stream even when compress throws; an existing file at path
        // is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
