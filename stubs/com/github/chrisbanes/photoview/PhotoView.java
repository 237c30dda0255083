// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, JitPack, not served): an image view that keeps
// a zoom matrix (scale and pan) within its maximum scale; no gestures or animation.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final Matrix suppMatrix = new Matrix();
    private float maximumScale = 3.0f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Clamps the scale to the maximum, ignores the minimum and animate, and centres on the view,
     * unlike PhotoView, which throws IllegalArgumentException for a scale outside its range.
     */
    public void setScale(float scale, boolean animate) {
        float s = Math.min(scale, maximumScale);
        suppMatrix.setScale(s, s, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(suppMatrix);
    }

    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    public boolean setDisplayMatrix(Matrix finalMatrix) {
        suppMatrix.set(finalMatrix);
        setImageMatrix(suppMatrix);
        return true;
    }
}
