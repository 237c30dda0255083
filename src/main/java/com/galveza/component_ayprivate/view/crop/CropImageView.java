/*
 * Holds a drawable and a target size set by setCropSource. onDraw stretches the drawable over the
 * whole view as a preview, while getCropImage renders it offscreen into a new bitmap of exactly
 * the target size. Both paths share the drawable, so getCropImage saves and restores its bounds to
 * leave the preview unchanged.
 */
package com.galveza.component_ayprivate.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the picture to crop and cuts out the centred frame with the aspect of the requested crop size
 * (ClipImageActivity's "W" x "H"), scaled to that size.
 */
public class CropImageView extends View {

    private Drawable source;
    private int cropWidth;
    private int cropHeight;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the picture and crop size and redraws; getCropImage returns null until both sizes
     * are positive.
     */
    public void setCropSource(Drawable drawable, int width, int height) {
        source = drawable;
        cropWidth = width;
        cropHeight = height;
        invalidate();
    }

    /** The cropped picture at the crop size, or null when there is no picture. */
    public Bitmap getCropImage() {
        if (source == null || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        // Drawables with no intrinsic size report -1, and clamping to 1 keeps the divisions below
        // finite.
        int w = Math.max(1, source.getIntrinsicWidth());
        int h = Math.max(1, source.getIntrinsicHeight());
        // The largest centred frame of the crop aspect that fits in the picture.
        float scale = Math.min((float) w / cropWidth, (float) h / cropHeight);
        // For example, a 1000x600 picture and a 300x300 crop give scale = min(3.33, 2) = 2, a
        // 600x600 frame, left 200 and top 0.
        int frameW = Math.round(cropWidth * scale);
        int frameH = Math.round(cropHeight * scale);
        int left = (w - frameW) / 2;
        int top = (h - frameH) / 2;
        Bitmap out = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Scaling and then translating maps the frame's top-left corner to the bitmap origin and
        // makes the frame fill the bitmap; in the example each picture pixel becomes 0.5 bitmap
        // pixels.
        canvas.scale((float) cropWidth / frameW, (float) cropHeight / frameH);
        canvas.translate(-left, -top);
        // The bounds are saved because onDraw sets them to the view size; drawing at intrinsic
        // size here and restoring afterwards keeps the two paths independent.
        Rect old = source.copyBounds();
        source.setBounds(0, 0, w, h);
        source.draw(canvas);
        source.setBounds(old);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source != null) {
            // The whole picture is stretched to the view whatever its aspect, so the preview is
            // not the frame that getCropImage cuts.
            source.setBounds(0, 0, getWidth(), getHeight());
            source.draw(canvas);
        }
    }
}
