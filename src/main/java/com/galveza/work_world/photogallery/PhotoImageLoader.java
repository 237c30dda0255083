/*
 * Draws pictures for an image viewer in two ways. Plain ImageViews get the original image through
 * Glide. Large images first show the thumbnail, then download the original file on an IO thread
 * and hand it to a subsampling view. When the file arrives, its EXIF rotation is applied, the
 * item's status becomes SUCCESS and, 250 ms later, a bounded bitmap is decoded for text and QR
 * scanning through OcrQrCodeTarget. A failed download sets status ERROR and shows the thumbnail
 * pixels as a placeholder. The ImageMessageContent item is the shared state, and its status drives
 * the progress and error views.
 */
package com.galveza.work_world.photogallery;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ContextUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.def.LifecycleDisposable;
import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;
import com.galveza.work_world.R;

import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.utils.Config;
import com.bumptech.glide.Glide;
import app.media.image.viewer.model.ImageMessageContent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutionException;

import java.io.File;

public class PhotoImageLoader implements ImageLoader {

    @Override
    public void load(ImageView view, Photo item, RecyclerView.ViewHolder holder) {
        // A context that ContextUtil rejects ends the load with the view untouched, and items that
        // are not ImageMessageContent are skipped too.
        if (!ContextUtil.contextAvailable(view.getContext())) {
            return;
        }

        if (item instanceof ImageMessageContent) {
            ImageMessageContent content = (ImageMessageContent) item;
            Glide.with(view).load(content.original).into(view);
        }
    }

    @Override
    public void load(SubsamplingScaleImageView2 view, final Photo item, final RecyclerView.ViewHolder holder) {
        // Walks from the view's context to a FragmentActivity, since the download's lifecycle
        // binding below needs one.
        Activity activity = findFragmentActivity(view.getContext());
        if (!ContextUtil.activityAvaliable(activity)) {
            return;
        }

        if (item instanceof ImageMessageContent) {
            final ImageMessageContent content = (ImageMessageContent) item;
            long beginLoadTime = System.currentTimeMillis();
            // The thumbnail from content.thumbnail is shown first. The full image from content.original replaces
            // it visually once loaded.
            ImageView thumbPhotoView = holder.itemView.findViewById(R.id.imageView);
            // The holder's item view must contain an ImageView with id imageView, and the same
            // view later supplies the placeholder pixels in onLoadFailed.
            Glide.with(thumbPhotoView).load(content.thumbnail).into(thumbPhotoView);
            view.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                }

                @Override
                public void onImageLoaded() {
                    // Fitting happens at once, and only the visibility swap below waits for the
                    // delay.
                    view.fitLoadedImage();
                    long loadCost = System.currentTimeMillis() - beginLoadTime;
                    // The swap waits until at least the transition duration + 50 ms have passed since loading began.
                    // If it is 300 and loading took 120 ms, the delay is 230 ms. Anything
                    // slower than 350 ms swaps at once, because a negative delay is clamped to 0.
                    long delay = Config.INSTANCE.getDURATION_TRANSITION() + 50 - loadCost;
                    delay = delay >= 0 ? delay : 0;
                    String text = "onImageLoaded ======= " + loadCost;
                    // Runs on the view's handler: the large image turns fully opaque and the
                    // thumbnail beneath it fully transparent.
                    view.postDelayed(() -> {
                        view.setAlpha(1f);
                        thumbPhotoView.setAlpha(0f);
                    }, delay);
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
            // Downloads content.original on an IO thread and delivers the result on the main
            // thread, so showLoadedFile and onLoadFailed can both change views.
            Disposable disposable = loadFileObservable(activity, content.original).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(f -> showLoadedFile(view, content, holder, activity, f), e -> onLoadFailed(content, view, thumbPhotoView, holder, e));
            FragmentActivity fragmentActivity = findFragmentActivity(activity);
            if (fragmentActivity != null) {
                // Hands the subscription to the activity's lifecycle through LifecycleDisposable.
                // If no FragmentActivity is found, the subscription is not tied to any lifecycle.
                fragmentActivity.getLifecycle().addObserver(new LifecycleDisposable(disposable));
            }
            // After the transition duration, the status views are refreshed to whatever state the
            // item holds by then.
            thumbPhotoView.postDelayed(() -> refreshStatus(content, holder), Config.INSTANCE.getDURATION_TRANSITION());
        }
    }

    /**
     * Video items are not loaded here, and the empty body leaves the ExoVideoView2 as it is.
     */
    @Override
    public void load(ExoVideoView2 view, final Photo item, final RecyclerView.ViewHolder holder) {
    }

    public final void loadScaledBitmap(Activity activity, ImageMessageContent item, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //set the decode properties options.inJustDecodeBounds to true
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);//Get the information of the image, but not the memory data
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth > 2048 || imageHeight > 2048) {
            // A 4000 x 3000 image gives sampleSize 4000 / 2048 + 1 = 2, so the target is 2000 x
            // 1500. A 5000 x 100 image gives 5000 / 2048 + 1 = 3, so the target is 1666 x 33. A
            // side of exactly 2048 is not scaled.
            int sampleSize = Math.max(imageWidth, imageHeight) / 2048 + 1;
            options.outWidth = imageWidth / sampleSize;
            options.outHeight = imageHeight / sampleSize;
        }
        // A file BitmapFactory cannot read reports non-positive sizes, so no scan is started.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        if (!ContextUtil.contextAvailable(activity)) {
            return;
        }
        // Glide decodes the file at the bounded size and passes the bitmap to OcrQrCodeTarget,
        // which sets item.hasText and item.hasQrCode.
        Glide.with(activity)
                .asBitmap()
                .load(file.getAbsolutePath())
                .into(new OcrQrCodeTarget(this, options.outWidth, options.outHeight, item));
    }

    /**
     * Emits the file once on success. On interruption or an ExecutionException it logs the error
     * and signals onError to the subscriber.
     */
    public static Observable<File> loadFileObservable(Context context, String url) {
        return Observable.create(emitter -> {
            try {
                // get() blocks the subscribing thread until Glide finishes, with a 30000 ms
                // request timeout, which is why callers subscribe on Schedulers.io().
                File file = Glide.with(context).downloadOnly().load(url).timeout(30000).submit().get();
                emitter.onNext(file);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                emitter.tryOnError(e);
            }
        });
    }

    public final void showLoadedFile(SubsamplingScaleImageView2 view, ImageMessageContent item, RecyclerView.ViewHolder holder, Activity activity, File f) {
        int rotation = 0;

        // Only the three pure rotations map to 90, 180 or 270 degrees. Any other orientation
        // value, or any exception while reading EXIF, leaves rotation at 0.
        try {
            ExifInterface exif = new ExifInterface(f.getPath());
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            rotation = 0;
        }
        view.setOrientation(rotation);
        view.setImage(ImageSource.uri(Uri.fromFile(f)));
        // Status is set before updateStatusViews, so the progress view hides and no error shows.
        item.status = ImageMessageContent.Status.SUCCESS;
        updateStatusViews(item, holder);
        // The scan starts 250 ms after display and works from the downloaded file, not from the
        // view's bitmap.
        view.postDelayed(() -> loadScaledBitmap(activity, item, f), 250);
    }

    public final void showDrawableAsPlaceholder(SubsamplingScaleImageView2 view, ImageView thumbPhotoView, ImageMessageContent item, RecyclerView.ViewHolder holder) {
        // Copies the thumbnail's pixels into an RGB_565 bitmap at the drawable's intrinsic size.
        // With no drawable, a 1 x 1 ALPHA_8 bitmap is used, so the large view still receives an
        // image.
        Drawable drawable = thumbPhotoView.getDrawable();
        int width = 1;
        int height = 1;
        if (drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        Bitmap bitmap = drawable != null ? Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565) : Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        view.setImage(ImageSource.bitmap(bitmap));
        // item.status is already ERROR when this is called from onLoadFailed, so this shows the
        // error message.
        updateStatusViews(item, holder);
    }

    private void onLoadFailed(ImageMessageContent item, SubsamplingScaleImageView2 view, ImageView thumbPhotoView, RecyclerView.ViewHolder holder, Throwable e) {
        // Status changes first, and the placeholder and status views follow 100 ms later on the
        // view's handler.
        item.status = ImageMessageContent.Status.ERROR;
        view.postDelayed(() -> showDrawableAsPlaceholder(view, thumbPhotoView, item, holder), 100);
    }

    private void refreshStatus(ImageMessageContent item, RecyclerView.ViewHolder holder) {
        // Called after the transition delay from load, so the views reflect whatever status the
        // download has reached by then.
        updateStatusViews(item, holder);
    }

    /**
     * Get FragmentActivity from context
     */
    public final FragmentActivity findFragmentActivity(Context context) {
        // Follows getBaseContext through nested ContextWrappers until a FragmentActivity turns up.
        // A null input, or a chain that ends in a non-wrapper context, gives null.
        if (context == null) return null;
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public final void updateStatusViews(ImageMessageContent content, RecyclerView.ViewHolder holder) {
        // Needs error_msg and progress_circular in the item view. LOADING shows only the progress
        // view, ERROR only the error message, and SUCCESS neither; any other status leaves both
        // views as they were.
        if (content.status == ImageMessageContent.Status.LOADING) {
            holder.itemView.findViewById(R.id.error_msg).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
        } else if (content.status == ImageMessageContent.Status.ERROR) {
            holder.itemView.findViewById(R.id.error_msg).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        } else if (content.status == ImageMessageContent.Status.SUCCESS) {
            holder.itemView.findViewById(R.id.error_msg).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        }
    }
}
