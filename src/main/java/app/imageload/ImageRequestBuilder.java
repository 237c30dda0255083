package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.k_2;
import f.e.a.l_2;
import f.e.a.q.o.j_2;
import f.e.a.q.q.d.m_2;
import f.e.a.u.g_2;

import java.io.File;

/**
 * Each override only narrows the parent's return type to ImageRequestBuilder so chained calls keep
 * this type. If the parent ever returns an object of another class, the cast throws
 * ClassCastException at that call.
 */
public class ImageRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(@NonNull c_2 imageLoader,
                               @NonNull l_2 requestManager,
                               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // The argument order must match the parent: loader, manager, transcode class, context.
        // ImageRequestManager.a passes them in this order.
        super(imageLoader, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> s0(
            @Nullable g_2<TranscodeType> requestListener) {
        // The listener may be null, as the annotation allows.
        return (ImageRequestBuilder<TranscodeType>) super.s0(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> b(@NonNull f.e.a.u.a<?> options) {
        return (ImageRequestBuilder<TranscodeType>) super.b(options);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder<TranscodeType>) super.d();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> e() {
        return (ImageRequestBuilder<TranscodeType>) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> f() {
        return (ImageRequestBuilder<TranscodeType>) super.f();
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Unlike the other overrides, this is not marked @NonNull. The cast holds only if the
        // parent's clone keeps the runtime class.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> h(@NonNull Class<?> decodeClass) {
        return (ImageRequestBuilder<TranscodeType>) super.h(decodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> i(@NonNull j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> j(@NonNull m_2 downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.j(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> k(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> l(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.l(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> m() {
        return (ImageRequestBuilder<TranscodeType>) super.m();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> F0(
            @Nullable g_2<TranscodeType> requestListener) {
        // Accepts a null listener, as the annotation allows.
        return (ImageRequestBuilder<TranscodeType>) super.F0(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> G0(@Nullable Drawable drawable) {
        // G0 through L0 take a nullable source of a different type each: Drawable, Uri, File,
        // resource Integer, any Object, String.
        return (ImageRequestBuilder<TranscodeType>) super.G0(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> H0(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.H0(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> I0(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.I0(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> J0(
            @DrawableRes @Nullable @RawRes Integer drawableRes) {
        // Annotated as a drawable or raw resource id; null is accepted.
        return (ImageRequestBuilder<TranscodeType>) super.J0(drawableRes);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> K0(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.K0(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> L0(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.L0(string);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> U() {
        // Returns this rather than a cast result and has no @CheckResult, so the call acts on this
        // builder.
        super.U();
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> V() {
        return (ImageRequestBuilder<TranscodeType>) super.V();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> W() {
        return (ImageRequestBuilder<TranscodeType>) super.W();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> X() {
        return (ImageRequestBuilder<TranscodeType>) super.X();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a0(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> b0(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.b0(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> c0(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.c0(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> d0(@NonNull h_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.d0(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> i0(@NonNull f.e.a.q.h_2<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.i0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> j0(@NonNull f.e.a.q.g_2 key) {
        return (ImageRequestBuilder<TranscodeType>) super.j0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> k0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The multiplier must stay within 0..1 per the annotation.
        return (ImageRequestBuilder<TranscodeType>) super.k0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> l0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.l0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> m0(@IntRange(from = 0) int duration) {
        // The duration must not be negative, per the annotation.
        return (ImageRequestBuilder<TranscodeType>) super.m0(duration);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> r0(boolean isTransformationRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.r0(isTransformationRequired);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> n0(@NonNull f.e.a.q.m_2<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.n0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> Q0(@NonNull f.e.a.m_2<?, ? super TranscodeType> transitionOptions) {
        // The wildcard accepts transition options for TranscodeType or any supertype of it.
        return (ImageRequestBuilder<TranscodeType>) super.Q0(transitionOptions);
    }
}
