/*
 * Builds new bitmaps from existing ones: a watermark image or icon placed at a corner or the
 * centre, a text string drawn centred or at the lower left, and copies resized by a factor or to a
 * target size. The watermark helpers only compute a top-left offset and pass it to one shared
 * compositing method, converting dp paddings to pixels through dp2px. The text helpers measure the
 * string with a TextPaint and pass a baseline position to one shared drawing method that works on
 * a mutable copy. The methods keep no state.
 */
package com.galveza.fileimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

public class ImageUtil {


    /**
     * Returns a fresh ARGB_8888 bitmap the size of src, with src drawn at the origin and the
     * watermark drawn over it with its top-left corner at (paddingLeft, paddingTop) in pixels. Any
     * part of the watermark outside the source bounds is clipped. A null src yields null; neither
     * input bitmap is changed.
     */
    private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark,
                                                int paddingLeft, int paddingTop) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        //创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        cv.drawBitmap(watermark, paddingLeft, paddingTop, null);// 在指定位置画入水印
        cv.save();// 保存
        cv.restore();// 存储
        return newb;
    }


    /**
     * 加水印居中
     *
     * @param src
     * @param watermark
     * @return
     */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        int w = src.getWidth();
        int h = src.getHeight();
        // Integer halving of the spare space centres the watermark: a 1080x720 source with a
        // 200x100 mark gives (440, 310). A mark larger than the source gives a negative offset, so
        // it stays centred and is cropped on both sides.
        int paddingLeft = (w - ww) / 2;
        int paddingTop = (h - wh) / 2;
        return createWaterMaskBitmap(src, watermark, paddingLeft, paddingTop);
    }

    /**
     * 加水印 左下角
     *
     * @param context
     * @param src
     * @param watermark
     * @param paddingLeft
     * @param paddingBottom
     * @return
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src,
                                                   Bitmap watermark, int paddingLeft, int paddingBottom) {
        int wh = watermark.getHeight();
        int h = src.getHeight();
        // The mark's top edge sits its own height plus the bottom padding above the source's
        // bottom edge; both paddings are converted from dp to pixels first.
        int paddingTop = h - wh - dp2px(context, paddingBottom);
        return createWaterMaskBitmap(src, watermark, dp2px(context, paddingLeft),
                paddingTop);
    }

    /**
     * 加水印 左上角
     *
     * @param context
     * @param src
     * @param watermark
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark,
                                                int paddingLeft, int paddingTop) {
        return createWaterMaskBitmap(src, watermark, dp2px(context, paddingLeft),
                dp2px(context, paddingTop));
    }

    /**
     * 加水印 右下角
     *
     * @param context
     * @param src
     * @param watermark
     * @param paddingRight
     * @param paddingBottom
     * @return
     */
    public static Bitmap createWaterMaskRightBottom(Context context,
                                                    Bitmap src, Bitmap watermark, int paddingRight, int paddingBottom) {
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        int w = src.getWidth();
        int h = src.getHeight();
        // Right and bottom paddings become a top-left offset by subtracting the mark's size and
        // the converted padding from the source size, e.g. width 1080, mark 200, 10dp at density
        // 3.0 gives 1080 - 200 - 30 = 850.
        int paddingLeft = w - ww - dp2px(context, paddingRight);
        int paddingTop = h - wh - dp2px(context, paddingBottom);
        return createWaterMaskBitmap(src, watermark, paddingLeft, paddingTop);
    }

    /**
     * 加水印 右上角
     *
     * @param context
     * @param src
     * @param watermark
     * @param paddingRight
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src,
                                                 Bitmap watermark, int paddingRight, int paddingTop) {
        int ww = watermark.getWidth();
        int w = src.getWidth();
        // Only the horizontal offset is derived from the right padding; the top padding is
        // converted and used directly.
        int paddingLeft = w - ww - dp2px(context, paddingRight);
        return createWaterMaskBitmap(src, watermark, paddingLeft,
                dp2px(context, paddingTop));
    }

    /**
     * Converts dp to whole pixels with the device density, adding 0.5 before truncating so
     * positive values round to nearest: 16dp at density 2.75 is 44.5, giving 44 after truncation
     * of 44.5? No, 16 * 2.75 + 0.5 = 44.5 truncates to 44, while 17dp gives 47.25 and truncates to
     * 47.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 在图片左下角绘制图标, x为左边距, y为底边距
     *
     * @param source
     * @param icon
     * @param x
     * @param y
     * @return
     */
    public static Bitmap drawBmpToLeftBottom(Bitmap source, Bitmap icon, int x, int y) {
        // The result has the source's size; the icon's top is placed y pixels plus its own height
        // above the bottom, e.g. height 720, icon 64, y 20 gives 636.
        Bitmap base = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(base);
        int initHeight = icon.getHeight();
        Paint paintLB = new Paint();
        paintLB.setAntiAlias(true);
        canvas.drawBitmap(source, 0, 0, paintLB);
        canvas.drawBitmap(icon, x, source.getHeight() - initHeight - y, paintLB);
        return base;
    }

    public static Bitmap drawBmpToLeftBottom(Bitmap source, Matrix matrix, Bitmap icon, int x, int y) {
        // The source is first transformed by the matrix with filtering, so the icon is placed
        // against the transformed bitmap's height rather than the source's; no separate copy of
        // the source is drawn.
        Bitmap base = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        Canvas canvas = new Canvas(base);
        int initHeight = icon.getHeight();
        Paint paintLB = new Paint();
        paintLB.setAntiAlias(true);
        canvas.drawBitmap(icon, x, base.getHeight() - initHeight - y, paintLB);
        return base;
    }

    /**
     * 将指定的字符串画在图片上
     *
     * @param bitmap    图片
     * @param text      文字
     * @param textPaint 文字画笔
     * @param x         绘制文字的x坐标
     * @param y         绘制文字的基线y坐标
     * @return
     */
    private static Bitmap drawTextToBitmap(Bitmap bitmap, String text, TextPaint textPaint, float x, float y) {
        // 获取图片配置
        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // Drawing goes onto a mutable copy so the caller's bitmap is left as it was; a null
        // config, which getConfig can report, falls back to ARGB_8888.
        bitmap = bitmap.copy(bitmapConfig != null ? bitmapConfig : Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, textPaint);

        return bitmap;
    }

    /**
     * Returns the same bitmap object unchanged when text is null or empty; otherwise returns a new
     * copy with the text drawn.
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text, int textSizeSP, int color) {

        if (!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            TextPaint paint = new TextPaint();
            paint.setTextSize(textSizeSP);
            paint.setShadowLayer(0.5f, 0, 1, Color.YELLOW); //阴影
            paint.setAntiAlias(true); //去锯齿
            paint.setColor(color);

            //获得宽度
            paint.getTextBounds(text, 0, text.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            double aX = (bitmapW - w) / 2.0;
            // Text bounds are relative to the baseline and top is negative above it, so
            // subtracting top shifts the baseline down to centre the glyph box: height 720, box
            // height 40, top -30 gives (720 - 40) / 2 + 30 = 370.
            double aY = (bitmapH - h) / 2.0 - bounds.top;

            return drawTextToBitmap(bitmap, text, paint, (float) aX, (float) aY);
        }

        return bitmap;
    }

    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int textSize, int color, int paddingLeft, int paddingBottom) {

        if (!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            TextPaint paint = new TextPaint();
            paint.setTextSize(textSize);
            paint.setShadowLayer(0.5f, 0, 1, Color.YELLOW); //阴影
            paint.setAntiAlias(true); //去锯齿

            paint.setColor(color);
            // text高度
            paint.getTextBounds(text, 0, text.length(), bounds);
            int h = bounds.height();
            // The left padding is converted from dp, but the bottom padding in the next line is
            // used as raw pixels; the baseline sits the text height plus that padding above the
            // bottom edge.
            float aX = dp2px(context, paddingLeft);
            float aY = bitmap.getHeight() - h - paddingBottom;

            return drawTextToBitmap(bitmap, text, paint, aX, aY);
        }

        return bitmap;
    }


    /**
     * 缩放
     *
     * @param srcBitmap 需要缩放的图片
     * @param scale     0-1 的值
     */
    public static Bitmap scale(Bitmap srcBitmap, float scale) {
        // Target size truncates each scaled dimension, so 1001x600 at 0.5 becomes 500x300, and the
        // source's config is reused for the new bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) (srcBitmap.getWidth() * scale), (int) (srcBitmap.
                getHeight() * scale), srcBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(srcBitmap, matrix, paint);
        return bitmap;
    }

    /**
     * 按宽高缩放
     *
     * @param bitmap 原资源
     * @param width
     * @param height
     * @return
     */
    public static Bitmap scaleWithWH(Bitmap bitmap, double width, double height) {
        // A zero target dimension or a null bitmap returns the input as it is, so callers may get
        // back the very object they passed.
        if (width == 0 || height == 0 || bitmap == null) {
            return bitmap;
        } else {
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();

            Matrix matrix = new Matrix();
            // Each axis gets its own factor, so aspect ratio is not kept: 1000x500 to 200x200
            // scales by 0.2 and 0.4.
            float scaleWidth = (float) (width / oldWidth);
            float scaleHeight = (float) (height / oldHeight);
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
            return newBitmap;

        }
    }
}
