/*
 * A touch stroke is drawn straight into a backing bitmap through canvas, and onDraw copies that
 * bitmap to the screen. On ACTION_UP the bitmap is snapshotted into the StrokeHistory and
 * stepCallback is told. The bitmap, canvas and history are created together on the first non-zero
 * size and kept after that, so touches before then are ignored. bounds grows with every touch
 * point since the pad was last empty, and exportBitmap uses it to crop.
 */
package com.altano.coreflow.view.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altano.coreflow.view.signature.util.StrokeHistory;

/**
 * The pad a signature is written on: strokes drawn with a finger into a canvas bitmap, each finished
 * stroke kept in the history so it can be undone.
 */
public class PaintView extends View {

    /** Told when a stroke is finished or undone. */
    public interface StepCallback {
        void refreshHintVisibility();
    }

    public Bitmap bitmap;
    public StrokeHistory history;
    public boolean undoEnabled;
    /** Set while an undone step is redrawn. */
    public boolean restoring;
    public StepCallback stepCallback;

    private Canvas canvas;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where strokes were drawn, for cutting the signature out. */
    private final RectF bounds = new RectF();
    /**
     * The previous touch point, used as the control point of the next curve.
     */
    private float lastX;
    private float lastY;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // This width also serves as the crop margin in exportBitmap.
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStepCallback(StepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Checking bitmap == null keeps the first bitmap, so a later resize keeps both its
        // original size and its strokes.
        if (w > 0 && h > 0 && bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            history = new StrokeHistory();
            // The blank canvas becomes step 0, which StrokeHistory.isEmpty counts as nothing
            // written.
            history.add(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no canvas yet, returning false leaves the event unconsumed.
        if (canvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                restoring = false;
                path.reset();
                path.moveTo(x, y);
                // bounds restarts at the first touch only when the pad is empty, so a later stroke
                // widens the earlier box instead of replacing it.
                if (isEmpty()) {
                    bounds.set(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move curves to the midpoint of the previous and current points, with the
                // previous point as control. Example: (10,10) then (20,30) ends the curve at
                // (15,20). The whole path is redrawn on every move.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                canvas.drawPath(path, paint);
                break;
            case MotionEvent.ACTION_UP:
                // The final line covers the gap from the last midpoint to the point where the
                // finger lifted.
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                path.reset();
                // history.add first drops steps undone earlier, so a new stroke discards them.
                history.add(bitmap);
                undoEnabled = true;
                if (stepCallback != null) {
                    stepCallback.refreshHintVisibility();
                }
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are not consumed and leave bounds and the
                // last point untouched.
                return false;
        }
        bounds.union(x, y);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Nothing written, or everything undone. */
    public boolean isEmpty() {
        return history == null || history.isEmpty();
    }

    public void clear() {
        if (bitmap != null) {
            // Erasing reuses the same bitmap, so canvas stays valid; history then restarts with
            // the blank snapshot.
            bitmap.eraseColor(Color.TRANSPARENT);
            history.clear();
            history.add(bitmap);
        }
        undoEnabled = false;
        restoring = false;
        invalidate();
        if (stepCallback != null) {
            stepCallback.refreshHintVisibility();
        }
    }

    /**
     * The signature as a bitmap: cut to where strokes were drawn (with the pen's width around it)
     * when crop is set, else the whole pad.
     */
    public Bitmap exportBitmap(boolean crop) {
        if (!crop || isEmpty()) {
            // bitmap is read without a check, so this needs a prior size change.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int pad = (int) paint.getStrokeWidth();
        // Example: bounds 100..300 x 50..120 on a 400x200 pad crop to 92..308 x 42..128.
        int left = Math.max(0, (int) bounds.left - pad);
        int top = Math.max(0, (int) bounds.top - pad);
        int right = Math.min(bitmap.getWidth(), (int) bounds.right + pad);
        int bottom = Math.min(bitmap.getHeight(), (int) bounds.bottom + pad);
        // Math.max keeps both sizes at least 1, as createBitmap needs positive dimensions.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
