/*
 * Subclasses the library's request option set so that each chained setter returns this narrower
 * type rather than the parent. Every override calls the parent and casts, which holds while the
 * parent returns this object or a clone of it. ImageRequestManager.setRequestOptions builds
 * instances through apply, so options stored on that manager are of this type. The class is final,
 * so no further subclass can change these return types.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Cloneable backs clone below. A copy keeps this class, which the casts in every method rely on.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * @see com.bumptech.glide.request.RequestOptions#decode(Class)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> decodeClass) {
        // Sets the resource class to decode into, before any later conversion to the requested
        // type.
        return (ImageRequestOptions) super.decode(decodeClass);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which form of a load the disk cache keeps, the fetched data, the decoded
        // resource, both or neither.
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#downsample(DownsampleStrategy)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#error(int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        // Resource id of the drawable used when loading fails.
        return (ImageRequestOptions) super.error(resourceId);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#fallback(int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        // Resource id of the drawable used when the requested model is null.
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#format(DecodeFormat)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat fallbackStrategy) {
        // The parameter named fallbackStrategy is the decode format, passed to the parent
        // unchanged.
        return (ImageRequestOptions) super.format(fallbackStrategy);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#lock()
     */
    @NonNull
    @Override
    public ImageRequestOptions lock() {
        // Marks these options locked in the parent and returns this same object, not a copy.
        super.lock();
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCenterCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalCenterCrop() {
        // Optional transformations are skipped for result types they cannot handle, instead of
        // being required.
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCenterInside()
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCircleCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int width, int height) {
        // Width and height are pixel sizes given to the decoder in place of the target's own size.
        return (ImageRequestOptions) super.override(width, height);
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        // Drawable resource shown while the request is in progress.
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    /**
     * @see RequestOptions#placeholder(Drawable)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    /**
     * @see RequestOptions#priority(com.bumptech.glide.Priority)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        // Orders this load relative to other pending loads.
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * @see RequestOptions#set(com.bumptech.glide.load.Option, Object)
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Stores a typed value keyed by option. The Y type parameter ties the value's type to the
        // option's type.
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key, so giving a different key stops a cached result
        // from matching.
        return (ImageRequestOptions) super.signature(key);
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The annotation limits the value to 0 through 1. For example, 0.25 asks for a quarter of
        // the target width and a quarter of the target height.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // Passing true bypasses the in-memory cache for requests that use these options.
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * @see RequestOptions#useAnimationPool(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    /**
     * @see RequestOptions#transform(com.bumptech.glide.load.Transformation)
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    /**
     * @see RequestOptions#autoClone()
     */
    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        // Flags these options so the parent makes later setter calls act on a copy rather than on
        // this locked object. This object is returned.
        return (ImageRequestOptions) super.autoClone();
    }

    /**
     * @see RequestOptions#apply(com.bumptech.glide.request.BaseRequestOptions)
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // ImageRequestManager.setRequestOptions uses this to turn any RequestOptions into an ImageRequestOptions.
        return (ImageRequestOptions) super.apply(options);
    }

    /**
     * Copies every setting into a new object of this class, so changes to the copy leave the
     * original untouched; autoClone depends on this.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
}
