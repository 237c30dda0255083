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

import f.e.a.r.q;
import f.e.a.u.h_2;

import java.io.File;

@SuppressWarnings("unused")
public class ImageRequestManager extends f.e.a.l_2 {

    public ImageRequestManager(@NonNull f.e.a.c_2 imageLoader,
                               @NonNull f.e.a.r.l_2 lifecycle, @NonNull q treeNode,
                               @NonNull Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // The inherited fields a and b fill the loader and context slots, and this manager is the
        // request manager.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> b() {
        return (ImageRequestBuilder<Bitmap>) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> c() {
        return (ImageRequestBuilder<Drawable>) super.c();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> d() {
        return (ImageRequestBuilder<File>) super.d();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<f.e.a.q.q.h.c_2> e() {
        return (ImageRequestBuilder<f.e.a.q.q.h.c_2>) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> h() {
        return (ImageRequestBuilder<File>) super.h();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> l(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.l(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> m(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.m(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> n(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.n(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> o(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.o(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> p(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.p(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> q(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.q(string);
    }

    @NonNull
    @Override
    public synchronized ImageRequestManager v(@NonNull h_2 options) {
        super.v(options);
        return this;
    }

    @Override
    public void w(@NonNull h_2 options) {
        // Options that are already ImageRequestOptions pass through. Any other h_2 is copied into
        // a new ImageRequestOptions, so the overridden chain methods keep working on the stored
        // value.
        if (options instanceof ImageRequestOptions) {
            super.w(options);
        } else {
            super.w(new ImageRequestOptions().b(options));
        }
    }
}
