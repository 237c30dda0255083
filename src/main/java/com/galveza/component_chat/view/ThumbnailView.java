/*
 * Sizes and shows an image thumbnail in a chat view. The view's width and height come from the
 * source pixel size and a default box of 140 by 56 dp. Bitmaps arrive directly through setBitmap
 * or from a Glide bitmap request started by setResource. Both paths run resizeToImage, which
 * writes the chosen size into the view's existing layout params before the image is set. Only one
 * Glide target is kept at a time, and an optional listener hears how each Glide load ended.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rong.imkit.utils.RongUtils;

import java.io.File;

/***
 * 缩略显示图片
 *
 */
public class ThumbnailView extends AppCompatImageView {

    /**
     * The default box used by resizeToImage. Only the two-argument constructor fills these, and
     * only outside edit mode, so a view built with the one-argument constructor sizes from 0.
     */
    public int defaultWidth = 0;
    public int defaultHeight = 0;
    public LoadListener loadListener;
    /**
     * The Glide target of the latest setResource call, cleared before the next request starts.
     */
    private CustomTarget currentTarget;

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        defaultWidth = RongUtils.dip2px(140);
        defaultHeight = RongUtils.dip2px(56);
    }

    /**
     * The view must already have layout params. When both sides are at least 112 px, the long side
     * is set to defaultWidth. Smaller images get defaultHeight on one side and a long side capped
     * at defaultWidth. The examples below take the defaults as 140 and 56.
     */
    public void resizeToImage(int w, int h) {
        int h1 = defaultHeight;
        int w1 = defaultWidth;
        int minTemp;
        if (w >= 112 && h >= 112) {
            // For a medium image, 200 x 150 keeps width 140 and gets height 140 / 200 * 150 = 105,
            // while 150 x 200 gives height 140 and width 105.
            if (w < 280 && h < 280) {
                float maxWidth = w1 * 1f;
                if (w <= h) {//长边取默认宽度
                    minTemp = (int) (maxWidth / h * w);
                    h1 = w1;
                    w1 = minTemp;
                } else {
                    h1 = (int) (maxWidth / w * h);
                }
            } else if (w <= h) {
                // A tall large image of 300 x 600 has ratio 2, so the short side becomes 140 / 600
                // * 300 = 70 and the swap below yields width 70, height 140. Past ratio 2.5, such
                // as 300 x 1000, the short side stays 56.
                if (h * 1f / w <= 2.5) {//长宽比不超过2.5时按比例缩放
                    h1 = (int) (w1 * 1f / h * w);
                }
                // Swaps the values so the long side becomes the height.
                minTemp = w1;
                w1 = h1;
                h1 = minTemp;
            } else {
                // A wide large image of 600 x 300 gives width 140 and height 70, while 1000 x 300
                // keeps height 56.
                if (w * 1f / h <= 2.5) {//长宽比不超过2.5时按比例缩放
                    h1 = (int) (w1 * 1f / w * h);
                }
            }
        } else {
            //小图：短边取默认高度，长边不超过默认宽度
            float minSide = h1 * 1f;
            // A small portrait image of 50 x 100 gives 56 / 50 * 100 = 112, which is under the
            // cap, so width is 56 and height 112. A zero width with a positive height makes the
            // float division infinite, and the int cast plus min reduce that to defaultWidth.
            if (w < h) {
                minTemp = Math.min((int) (minSide / w * h), w1);
                w1 = h1;
                h1 = minTemp;
            } else {
                // A small landscape image of 100 x 50 gives width 112 and keeps height 56, while
                // 400 x 50 would give 448 and is capped at 140.
                w1 = Math.min((int) (minSide / h * w), w1);
            }
        }


        // Changes the current params object and sets it back, so a new layout pass picks up the
        // size.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = h1;
        lp.width = w1;
        setLayoutParams(lp);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    /**
     * Sizes the view from the bitmap before showing it, so bm must be non-null.
     */
    public void setBitmap(final Bitmap bm) {
        setLayoutParam(bm);
        setImageBitmap(bm);
    }



    private void setLayoutParam(Bitmap bm){
        resizeToImage(bm.getWidth(), bm.getHeight());
    }


    /**
     * 设置监听<br/>
     *
     */
    public interface LoadListener {
        /**
         * Called from the Glide target in setResource: onSuccess after a resource is delivered,
         * and onFail when Glide reports the load failed.
         */
        public void onSuccess();

        public void onFail();
    }

    /**
     * 使用Glide加载显示图片
     *
     * @param uri
     */
    public void setResource(Uri uri) {
        // A null uri is ignored, so the current image and size stay as they are.
        if (uri == null) return;
        RequestBuilder builder = null;
        // A file: URI or a bare absolute path is loaded as a File when that file exists.
        // Otherwise, and for every other scheme, the Uri itself is passed to Glide.
        if (uri.toString().startsWith("file:") || uri.toString().startsWith("/")) {
            File file = new File(uri.getPath());
            if (file.exists())
                builder = Glide.with(this).asBitmap().load(file);
        }
        if (builder == null)
            builder = Glide.with(this).asBitmap().load(uri);
        // Clears the previous target so an earlier, slower load cannot replace this image when it
        // completes.
        if (currentTarget != null)
            Glide.with(this).clear(currentTarget);
        currentTarget = (CustomTarget) builder.into(new CustomTarget() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (loadListener != null) {
                    loadListener.onFail();
                }
            }

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                Bitmap bitmap = (Bitmap) resource;
                if (bitmap != null) {
                    applyLayoutParam(ThumbnailView.this, bitmap);
                    // Redraws the decoded image through a clamped BitmapShader into a new
                    // ARGB_4444 bitmap, which uses two bytes per pixel instead of four, and shows
                    // that copy.
                    Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(target);
                    Paint paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    paint.setAntiAlias(true);
                    canvas.drawRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                    ThumbnailView.this.setImageBitmap(target);
                } else {
                    // With no bitmap, the image is cleared and the view falls back to the 140 x 56
                    // dp default box.
                    ThumbnailView.this.setImageBitmap(null);
                    ViewGroup.LayoutParams lp = ThumbnailView.this.getLayoutParams();
                    lp.height = RongUtils.dip2px(56);
                    lp.width = RongUtils.dip2px(140);
                    ThumbnailView.this.setLayoutParams(lp);

                }
                // onSuccess fires in both branches, including the null-bitmap one.
                if (loadListener != null) {
                    loadListener.onSuccess();
                }
            }

            // The view shows the drawn copy rather than the bitmap Glide delivered.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Same as assigning the public loadListener field, and null turns the callbacks off.
     */
    public void setImageLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }


    /**
     * Static entry used by the Glide callback to resize a given view from a bitmap's pixel size.
     */
    public static void applyLayoutParam(ThumbnailView thumbnailView, Bitmap resource) {
        thumbnailView.setLayoutParam(resource);
    }
}
