/*
 * Loads pictures into the image viewer's item views with Glide, RxJava and a subsampling image
 * view. Photo views get a single Glide request. Subsampling views first show the thumbnail in the
 * holder's imageView. The original is then resolved to a local file off the main thread and
 * displayed with its EXIF orientation. A scaled bitmap is decoded afterwards and handed to
 * ImageScanTarget for text and QR scanning. Remote addresses go through buildAuthorizedUrl, which
 * attaches the cookie for BaseInfo.URL. Each subsampling view keeps its latest resolve
 * subscription and lifecycle observer in weak maps, so rebinding a view disposes the previous
 * load. The item's status drives the progress and error views through applyStatusViews.
 */
package com.galveza.fileimage.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.R;
import com.altano.appresource.config.BaseInfo;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.utils.ContextUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.def.LifecycleDisposable;
import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

import app.media.image.viewer.model.ImageMessageContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.utils.Config;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;

import java.io.File;

public class ImageLoaderImpl implements ImageLoader {

    /**
     * Keys are held weakly, so entries vanish once a view is garbage collected; each value is the
     * latest resolve subscription for that view.
     */
    private final Map<View, Disposable> viewDisposables = new WeakHashMap<>();
    /**
     * Holds the LifecycleDisposable registered on the activity for each view, so it can be
     * unregistered when the view is rebound.
     */
    private final Map<View, LifecycleDisposable> viewObservers = new WeakHashMap<>();

    /**
     * Walks ContextWrapper base contexts recursively until it reaches a FragmentActivity; it
     * returns null for a null context or any chain that ends elsewhere.
     */
    public final FragmentActivity findFragmentActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }

        if (context instanceof ContextWrapper) {
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    private void updateStatus(ImageMessageContent item, RecyclerView.ViewHolder holder) {
        applyStatusViews(item, holder);
    }

    private void showLocalImage(SubsamplingScaleImageView2 view, ImageMessageContent item, RecyclerView.ViewHolder holder, Activity context, File it) {
        int orientation = SubsamplingScaleImageView.ORIENTATION_0;
        String path = it.getPath();
        try {
            ExifInterface exif = new ExifInterface(path);  //根据图片的filepath获取到一个ExifInterface的对象
            if (exif != null) {
                // A default of 0 stands for a missing tag; normal, flipped and transposed tags
                // also leave ORIENTATION_0.
                int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                if (tag != 0) {
                    if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
                        orientation = SubsamplingScaleImageView.ORIENTATION_180;
                    } else if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
                        orientation = SubsamplingScaleImageView.ORIENTATION_90;
                    } else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
                        orientation = SubsamplingScaleImageView.ORIENTATION_270;
                    }
                }
            }
        } catch (Exception e) {
        }
        // If reading EXIF throws, orientation stays ORIENTATION_0 and the image still displays
        // unrotated.
        view.setOrientation(orientation);
        view.setImage(ImageSource.uri(Uri.fromFile(it)));
        // SUCCESS is set as soon as the source is handed to the view, before the image has
        // finished decoding.
        item.status = ImageMessageContent.Status.SUCCESS;
        applyStatusViews(item, holder);
        // The scan decode runs 250 ms later on the main thread through the view's handler.
        view.postDelayed(() -> loadScaledBitmap(context, item, it), 250L);
    }

    /**
     * On error, the thumbnail drawable is copied into an RGB_565 bitmap so the subsampling view
     * keeps showing it; without a drawable, it shows a 1x1 ALPHA_8 bitmap.
     */
    private void showPlaceholderBitmap(SubsamplingScaleImageView2 view, ImageView imageView, ImageMessageContent item, RecyclerView.ViewHolder holder) {
        Bitmap bitmap;
        Drawable drawable = imageView.getDrawable();

        if (drawable != null) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }

        view.setImage(ImageSource.bitmap(bitmap));
        applyStatusViews(item, holder);
    }

    private void loadScaledBitmap(Activity context, ImageMessageContent item, File it) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes only the bounds, filling outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(it.getAbsolutePath(), options);

        int level = 1, maxLevel = 2048;
        if (options.outWidth > maxLevel || options.outHeight > maxLevel) {
            // Divides both sides by one more than the integer ratio to 2048: a 5000x3000 image
            // gives 5000 / 2048 + 1 = 3, so the target becomes 1666x1000; 2048x2048 stays at level
            // 1.
            level = Math.max(options.outWidth, options.outHeight) / maxLevel + 1;
            options.outWidth /= level;
            options.outHeight /= level;
        }

        int targetWidth = options.outWidth;
        int targetHeight = options.outHeight;

        // Non-positive sizes, as when the bounds decode fails, skip scanning; so does an
        // unavailable context.
        if (targetWidth > 0 && targetHeight > 0 && ContextUtil.contextAvailable(context)) {
            Glide.with(context).asBitmap().load(it.getAbsolutePath()).into(new ImageScanTarget(this, targetWidth, targetHeight, item));
        }
    }

    private void showLoadError(ImageMessageContent item, SubsamplingScaleImageView2 view, ImageView imageView, RecyclerView.ViewHolder holder, Throwable e) {
        item.status = ImageMessageContent.Status.ERROR;
        // Marks ERROR at once, but the placeholder and the error message appear only after 100 ms.
        view.postDelayed(() -> showPlaceholderBitmap(view, imageView, item, holder), 100L);
    }

    /**
     * Other statuses leave both views as they are.
     */
    public final void applyStatusViews(ImageMessageContent item, RecyclerView.ViewHolder holder) {
        if (item.status == ImageMessageContent.Status.LOADING) {
            holder.itemView.findViewById(R.id.error_msg).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
        } else if (item.status == ImageMessageContent.Status.ERROR) {
            holder.itemView.findViewById(R.id.error_msg).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        } else if (item.status == ImageMessageContent.Status.SUCCESS) {
            holder.itemView.findViewById(R.id.error_msg).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        }
    }

    @Override
    public void load(ImageView imageView, Photo item, RecyclerView.ViewHolder holder) {
        // Returns without loading when the view's context is no longer usable.
        if (!ContextUtil.contextAvailable(imageView.getContext())) {
            return;
        }

        RequestBuilder<Drawable> request;

        if (item instanceof ImageMessageContent) {
            String url = ((ImageMessageContent) item).original;
            final ImageView imageView2 = imageView;

            if (url.startsWith("/")) {
                url = "file://" + url;
                request = Glide.with(imageView).load(url);
            } else if (!url.startsWith("file://")) {
                request = Glide.with(imageView).load(buildAuthorizedUrl(url));
            } else {
                request = Glide.with(imageView).load(url);
            }

            request.into(imageView2);
        }

    }

    /**
     * Attaches the cookie stored for BaseInfo.URL to every request, whatever host the address
     * points at.
     */
    public static GlideUrl buildAuthorizedUrl(String it) {
        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
        String cookie = CookieUtil.getCookies(BaseInfo.URL);
        headerBuilder.addHeader("Cookie", cookie);
        LazyHeaders header = headerBuilder.build();
        return new GlideUrl(it, header);
    }

    @Override
    public void load(SubsamplingScaleImageView2 view, Photo item, RecyclerView.ViewHolder holder) {
        Activity context = findFragmentActivity(view.getContext());
        // The activity is looked up through the whole context chain; if it is missing or
        // unavailable, nothing is loaded.
        if (!ContextUtil.activityAvaliable(context)) {
            return;
        }

        if (item instanceof ImageMessageContent) {
            ImageMessageContent imageItem = (ImageMessageContent) item;
            // Marks the start of loading so onImageLoaded can measure how much of the transition
            // remains.
            long startTime = System.currentTimeMillis();
            ImageView imageView = holder.itemView.findViewById(R.id.imageView);
            final String thumbPath = imageItem.thumbnail;
            // With a thumbnail, the thumbnail shows in imageView while the original resolves;
            // without one, imageView is hidden and the subsampling view is made opaque
            // immediately.
            if (thumbPath != null && !TextUtils.isEmpty(thumbPath)) {
                String url = thumbPath;
                RequestBuilder<Drawable> request;

                if (url.startsWith("/")) {
                    url = "file://" + url;
                    request = Glide.with(imageView).load(url);
                } else if (!url.startsWith("file://")) {
                    request = Glide.with(imageView).load(buildAuthorizedUrl(url));
                } else {
                    request = Glide.with(imageView).load(url);
                }

                request.into(imageView);
            } else {
                imageView.setVisibility(View.INVISIBLE);
                view.setAlpha(1f);
            }

            view.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    view.fitLoadedImage();
                    long end = System.currentTimeMillis();
                    long cost = end - startTime;
                    // Waits out the rest of the transition plus 50 ms before the cross-fade. With
                    // a 300 ms transition and a 100 ms load, it waits 250 ms; if the load took 400
                    // ms, the result is -50 and the fade runs immediately.
                    long finalCost = Config.INSTANCE.getDURATION_TRANSITION() - cost + 50;
                    view.postDelayed(() -> {
                        view.setAlpha(1f);
                        imageView.setAlpha(0f);
                    }, finalCost <= 0 ? 0 : finalCost);
                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                @Override
                public void onImageLoadError(Exception e) {

                }

                @Override
                public void onTileLoadError(Exception e) {

                }

                @Override
                public void onPreviewReleased() {

                }
            });


            // Cancels any earlier resolve for this view, so a late result for an old item cannot
            // land on a rebound view.
            Disposable previous = viewDisposables.remove(view);
            if (previous != null) {
                previous.dispose();
            }
            Disposable disposable;
            disposable = resolveLocalFile(context, imageItem.original)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> showLocalImage(view, imageItem, holder, context, it), e -> showLoadError(imageItem, view, imageView, holder, e));


            ComponentActivity componentActivity = findFragmentActivity(context);
            // The old observer always leaves the map, but it is unregistered only when an activity
            // is found.
            LifecycleDisposable previousObserver = viewObservers.remove(view);
            if (componentActivity != null) {
                if (previousObserver != null) {
                    componentActivity.getLifecycle().removeObserver(previousObserver);
                }
                LifecycleDisposable observer = new LifecycleDisposable(disposable);
                componentActivity.getLifecycle().addObserver(observer);
                viewObservers.put(view, observer);
            }
            viewDisposables.put(view, disposable);

            // Re-applies the status views after the transition duration; by then, showLocalImage
            // or showLoadError may have set SUCCESS or ERROR.
            imageView.postDelayed(() -> updateStatus(imageItem, holder), (Config.INSTANCE.getDURATION_TRANSITION()));
        }

    }

    public static Observable<File> resolveLocalFile(Context hostActivity, String path) {
        // Emits at most one File and never completes; remote files are downloaded synchronously
        // with a 30 s timeout. Only interrupts and failed downloads are caught, printed and
        // reported through onError.
        return Observable.create(it -> {
            try {
                if (path.startsWith("/")) {
                    it.onNext(new File(path));
                } else if (path.startsWith("file://")) {
                    it.onNext(new File(path.substring(7)));
                } else {
                    GlideUrl urlAndHeaders = buildAuthorizedUrl(path);
                    int timeout = 30 * 1000;
                    // Downloads through Glide with the cookie header and blocks this IO thread
                    // until Glide finishes or the timeout passes.
                    File file = Glide.with(hostActivity).downloadOnly().load(urlAndHeaders).timeout(timeout).submit().get();
                    it.onNext(file);
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                // Skips onError once the subscriber has been disposed, for example after a rebind
                // cancelled this load.
                if (!it.isDisposed()) {
                    it.onError(e);
                }
            }
        });
    }

    /**
     * Video items are not loaded.
     */
    @Override
    public void load(ExoVideoView2 exoVideoView2, Photo item, RecyclerView.ViewHolder holder) {

    }
}
