package app.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.e.a.q.g_2;
import f.e.a.q.o.j_2;
import f.e.a.q.q.d.m_2;
import f.e.a.u.h_2;

/**
 * Each override only narrows the return type so chained calls stay ImageRequestOptions. A cast
 * throws ClassCastException if the parent ever returns an object of another class.
 */
public final class ImageRequestOptions extends h_2 implements Cloneable {

    /**
     * @see f.e.a.u.h_2#h(Class)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions h(@NonNull Class<?> decodeClass) {
        return (ImageRequestOptions) super.h(decodeClass);
    }

    /**
     * @see f.e.a.u.h_2#i(j_2)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions i(@NonNull j_2 strategy) {
        return (ImageRequestOptions) super.i(strategy);
    }

    /**
     * @see f.e.a.u.h_2#j(m_2)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions j(@NonNull m_2 downsampleStrategy) {
        return (ImageRequestOptions) super.j(downsampleStrategy);
    }

    /**
     * @see f.e.a.u.h_2#k(int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions k(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.k(resourceId);
    }

    /**
     * @see f.e.a.u.h_2#l(int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions l(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.l(resourceId);
    }

    /**
     * @see f.e.a.u.h_2#n(f.e.a.q.b)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions n(@NonNull f.e.a.q.b fallbackStrategy) {
        return (ImageRequestOptions) super.n(fallbackStrategy);
    }

    /**
     * @see f.e.a.u.h_2#U()
     */
    @NonNull
    @Override
    public ImageRequestOptions U() {
        // Unlike the others, this returns this directly and carries no @CheckResult, so it acts on
        // this instance.
        super.U();
        return this;
    }

    /**
     * @see f.e.a.u.h_2#V()
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions V() {
        return (ImageRequestOptions) super.V();
    }

    /**
     * @see f.e.a.u.h_2#W()
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions W() {
        return (ImageRequestOptions) super.W();
    }

    /**
     * @see f.e.a.u.h_2#X()
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions X() {
        return (ImageRequestOptions) super.X();
    }

    /**
     * @see h_2#a0(int, int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a0(int width, int height) {
        return (ImageRequestOptions) super.a0(width, height);
    }

    /**
     * @see h_2#b0(int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions b0(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.b0(resourceId);
    }

    /**
     * @see h_2#c0(Drawable)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c0(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.c0(drawable);
    }

    /**
     * @see h_2#d0(f.e.a.h_2)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions d0(@NonNull f.e.a.h_2 priority) {
        return (ImageRequestOptions) super.d0(priority);
    }

    /**
     * @see h_2#i0(f.e.a.q.h_2, Object)
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions i0(@NonNull f.e.a.q.h_2<Y> option, @NonNull Y value) {
        // The generic Y ties the value's type to the option's type at compile time.
        return (ImageRequestOptions) super.i0(option, value);
    }

    /**
     * @see h_2#j0(g_2)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions j0(@NonNull g_2 key) {
        return (ImageRequestOptions) super.j0(key);
    }

    /**
     * @see h_2#k0(float)
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions k0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Per the annotation, the multiplier must lie in 0..1.
        return (ImageRequestOptions) super.k0(sizeMultiplier);
    }

    /**
     * @see h_2#l0(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions l0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.l0(skipMemoryCache);
    }

    /**
     * @see h_2#r0(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions r0(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.r0(isTransformationRequired);
    }

    /**
     * @see h_2#n0(f.e.a.q.m_2)
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions n0(@NonNull f.e.a.q.m_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.n0(transformation);
    }

    /**
     * @see h_2#c()
     */
    @NonNull
    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    /**
     * @see h_2#b(f.e.a.u.a)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions b(@NonNull f.e.a.u.a<?> options) {
        // ImageRequestManager.w uses this to turn any h_2 into an ImageRequestOptions.
        return (ImageRequestOptions) super.b(options);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // Narrowed so copies keep the subclass type; the cast needs the parent to return a copy of
        // the same runtime class.
        return (ImageRequestOptions) super.clone();
    }
}
