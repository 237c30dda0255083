package app.loading.base;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for animated loading indicators. Subclasses draw in drawIndicator and build their animators
 * in createAnimators, which is called once, on the first start().
 */
public abstract class LoadingDrawable extends Drawable implements Animatable {
    public static final Rect EMPTY_BOUNDS = new Rect();

    public Paint paint;
    public int alpha = 255;
    /**
     * Starts as the shared EMPTY_BOUNDS, so width and height read 0 until bounds are set.
     * setBoundsValues swaps in a new Rect, so the shared instance is never modified.
     */
    public Rect bounds = EMPTY_BOUNDS;

    /**
     * Animators for loading indicator.
     */
    public ArrayList<ValueAnimator> animators;

    /**
     * Listeners for loading indicator animators.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    /**
     * Set even when createAnimators returns null, so after that start() stays a no-op.
     */
    public boolean initialized;

    public LoadingDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Draw loading indicator.
     *
     * @param canvas Canvas to draw indicator.
     * @param paint  Paint used to draw indicator.
     */
    public abstract void drawIndicator(Canvas canvas, Paint paint);

    /**
     * Create animators to animate loading indicator.
     * You should also call {@link #putUpdateListener(ValueAnimator, ValueAnimator.AnimatorUpdateListener)} here to
     * collect {@link ValueAnimator.AnimatorUpdateListener}.
     *
     * @return Animators.
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    /**
     * Add {@link ValueAnimator.AnimatorUpdateListener} with its {@link ValueAnimator}.
     * Every listener and animator should be put here and will be added to animator
     * when the loading indicator starts.
     *
     * @param animator The {@link ValueAnimator} which animates loading indicator.
     * @param listener The {@link ValueAnimator.AnimatorUpdateListener} which contains update logic for loading indicator.
     */
    public void putUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        listeners.put(animator, listener);
    }

    /**
     * Ensures createAnimators runs at most once per drawable.
     */
    public final void ensureAnimators() {
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }
    }

    public int getBoundsWidth() {
        return bounds.width();
    }

    public int getBoundsHeight() {
        return bounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public void invalidateIndicator() {
        invalidateSelf();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void start() {
        ensureAnimators();

        // If the animators has not been created, do nothing.
        if (animators == null) {
            return;
        }

        // If the animator has already started, do nothing.
        if (isFirstAnimatorStarted()) {
            return;
        }

        startAnimators();
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    @Override
    public boolean isRunning() {
        // Reports the state of the first animator only
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }

        return false;
    }

    /**
     * Returns true if the first animator has started, false if no animator or not started.
     *
     * @return whether first animator has started or not
     */
    public final boolean isFirstAnimatorStarted() {
        // Return the started of the first animator
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }

        // Reached only when the list is empty.
        return false;
    }

    public void setBoundsValues(int left, int top, int right, int bottom) {
        // A fresh Rect is used, so later changes to the caller's Rect do not move the indicator.
        bounds = new Rect(left, top, right, bottom);
    }

    public void applyBounds(Rect bounds) {
        setBoundsValues(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }

    /**
     * Start all animators. Called by {@link #start()}.
     */
    public final void startAnimators() {
        // Listeners are looked up by animator identity and attached on every start. stopAnimators
        // removes them, so repeated start/stop cycles do not stack listeners.
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            //add update listener
            ValueAnimator.AnimatorUpdateListener updateListener = listeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
    }

    /**
     * Stop all animators. Called by {@link #stop()}.
     */
    public final void stopAnimators() {
        // Does nothing before the first start, when animators is still null. Animators that never
        // started keep their listeners.
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    //clear all listeners and call animator end
                    animator.removeAllUpdateListeners();
                    // Listeners are removed before end(), so the jump to the final value does not
                    // reach the indicator.
                    animator.end();
                }
            }
        }
    }
}
