// Stand-in for the RongCloud IMLib SDK (io.rong.message.utils, not served): makes an image's thumbnail.
package io.rong.message.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapUtil {

    /**
     * The picture at uri scaled so its longer side is at most sizeLimit (and its shorter side not
     * under minSize unless the picture is smaller); null when it cannot be read.
     */
    public static Bitmap getThumbBitmap(Context context, Uri uri, int sizeLimit, int minSize) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(uri.getPath());
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float scale = Math.min(1f, (float) sizeLimit / Math.max(w, h));
        if (Math.min(w, h) * scale < minSize) {
            scale = Math.min(1f, (float) minSize / Math.min(w, h));
        }
        if (scale >= 1f) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
