/*
 * A FrameLayout that clips the drawing of its children to a rectangle with its own radius per
 * corner; setRadius stores the radii and redraws, and dispatchDraw applies the clip on each frame.
 * The view's own background is drawn before dispatchDraw, so it stays unclipped.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedView extends FrameLayout {
    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomRight;
    public float radiusBottomLeft;

    public RoundedView(@NonNull Context context) {
        super(context);
        initLayer();
    }

    public RoundedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    public RoundedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer();
    }

    public final void initLayer() {
        // Uses a software layer, where clipping to a path is supported on every API level.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    public void setRadius(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomRight = radiusBottomRight;
        this.radiusBottomLeft = radiusBottomLeft;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int count = canvas.save();
        Path path = new Path();
        // addRoundRect takes x and y radius pairs clockwise from the top-left corner, so each
        // corner's value is repeated to make it circular.
        float[] radiusArray = {radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radiusArray, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip before anything else draws on this canvas.
        canvas.restoreToCount(count);
    }
}
