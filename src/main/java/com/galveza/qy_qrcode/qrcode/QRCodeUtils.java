/*
 * Decodes every QR code in a bitmap, draws a filled dot at each code's centre on a mutable copy,
 * and passes a code's text on to QRCodeAction by reflection. parseQRCode's results feed
 * canvasQRCode. canvasQRCode fills the caller's list with each code's text and a square area in
 * picture pixels, matching the dot it drew.
 */
package com.galveza.qy_qrcode.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.altano.appresource.entity.PicQRCodeBean;
import com.altano.base.utils.ReflecterHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.List;

/**
 * Finds the QR codes in a picture, marks them on a copy of it, and hands a code's text to the
 * scan actions.
 */
public class QRCodeUtils {
    /**
     * Radius of a code's marker in screen pixels.
     */
    public static final int MARK_RADIUS = 24;

    /**
     * Every QR code in the picture; none gives an empty array.
     */
    public static Result[] parseQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads the picture as packed ARGB ints with a row stride of width, the form
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeMultiReader().decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            return new Result[0];
        }
    }

    /**
     * Draws a marker on the centre of each code (sized for a picture shown at the given scale) and
     * adds each code's text and marker area, in picture pixels, to the list.
     */
    public static Bitmap canvasQRCode(Context context, Bitmap bitmap, float scale, Result[] results, List<PicQRCodeBean> list) {
        // Draws on a copy so the caller's bitmap, which may be immutable, stays unchanged.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF2E8BFF);
        // Divides by the display scale so the dot looks MARK_RADIUS pixels on screen: at scale 0.5
        // the radius is 48 picture pixels. A scale of zero or less counts as 1.
        int radius = (int) (MARK_RADIUS / (scale > 0 ? scale : 1f));
        for (Result result : results) {
            ResultPoint[] points = result.getResultPoints();
            // Codes without points have no place to mark and add nothing to the list.
            if (points == null || points.length == 0) continue;
            float x = 0;
            float y = 0;
            for (ResultPoint point : points) {
                x += point.getX();
                y += point.getY();
            }
            // The centre is the mean of the code's result points.
            x /= points.length;
            y /= points.length;
            canvas.drawCircle(x, y, radius, paint);
            list.add(new PicQRCodeBean(result.getText(),
                    new Rect((int) x - radius, (int) y - radius, (int) x + radius, (int) y + radius)));
        }
        return copy;
    }

    /**
     * Same hand-over as the scanner's: QRCodeAction with the form-data action, by class name.
     */
    public static void analyzeResult(Context context, String source) {
        try {
            // A new QRCodeAction is built by class name on each call. An exception from the
            // lookup, the constructor or startAnalyze is only printed, and the text is dropped.
            ReflecterHelper.invokeMethod(ReflecterHelper.newInstance("com.galveza.qy_qrcode.utils.QRCodeAction",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, "com.altano.coreflow.proce.interfImpl.QRCodeActionImpl"}),
                    "startAnalyze", new Class[]{String.class}, new Object[]{source});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
