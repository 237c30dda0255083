/*
 * Subclasses the image library's request manager so that each builder it hands out is an
 * ImageRequestBuilder and each option set stored through setRequestOptions is an
 * ImageRequestOptions. The as method is the only place in this class where builders are
 * constructed. The asBitmap, asDrawable, asFile, asGif, downloadOnly and load overrides call the
 * parent and cast, relying on the parent to obtain its builders through as. setRequestOptions
 * converts any other option object on the way in.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

@SuppressWarnings("unused")
public class ImageRequestManager extends com.bumptech.glide.RequestManager {

    /**
     * Holds no state of its own; all four arguments go straight to the parent.
     */
    public ImageRequestManager(@NonNull com.bumptech.glide.Glide imageLoader,
                               @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The inherited fields glide and context fill the loader and context slots, and this manager is the
        // request manager.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The cast succeeds only because the parent obtains this builder from the overridden as above.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (ImageRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    /**
     * Gives a File builder like asFile, but with the parent's download-only options applied.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> downloadOnly() {
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    /**
     * Manager-level load overloads always produce Drawable builders. To load as a Bitmap or File,
     * call asBitmap or asFile first and load on the result.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Synchronized on this manager, so it cannot run at the same time as other synchronized
     * methods of the same instance. It returns this for chaining, with no cast.
     */
    @NonNull
    @Override
    public synchronized ImageRequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        super.setDefaultRequestOptions(options);
        return this;
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // Options that are already ImageRequestOptions pass through. Any other RequestOptions is copied into
        // a new ImageRequestOptions, so the overridden chain methods keep working on the stored
        // value.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // The fresh instance is created first and options is applied onto it, so every value
            // set in options ends up on the stored copy.
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }
}
