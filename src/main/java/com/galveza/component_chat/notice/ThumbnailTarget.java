/*
 * Receives the result of a Glide image load for a ThumbnailView. On a bitmap, it sizes the view to
 * the stored width and height, copies the image into a new ARGB_4444 bitmap through an
 * anti-aliased shader, and shows that copy. On a null resource, it clears the image and sets a
 * fixed 140 by 56 dp size. Both of these paths report success to the view's load listener when one
 * is set. A failed load reports onFail instead.
 */
package com.galveza.component_chat.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveza.component_chat.view.ThumbnailView;

import io.rong.imkit.utils.RongUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ThumbnailTarget extends CustomTarget {
    public final ThumbnailView thumbnail;
    public final int width;
    public final int height;

    public ThumbnailTarget(ThumbnailView thumbnail, int width, int height) {
        this.thumbnail = thumbnail;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (this.thumbnail.loadListener != null) {
            this.thumbnail.loadListener.onFail();
        }
    }

    /**
     * Nothing is done when Glide clears the target, so the view keeps whatever bitmap was last
     * set.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast is unchecked, so the request must decode to a Bitmap or a ClassCastException is
        // thrown here.
        Bitmap resourceBitmap = (Bitmap) resource;
        if (resourceBitmap != null) {
            this.thumbnail.resizeToImage(this.width, this.height);
            int bitmapWidth = resourceBitmap.getWidth();
            int bitmapHeight = resourceBitmap.getHeight();
            // ARGB_4444 stores four bits per channel, which halves memory against ARGB_8888 at the
            // cost of colour depth.
            Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();
            // CLAMP only affects pixels outside the source, and the rectangle drawn below matches
            // the bitmap bounds exactly.
            BitmapShader shader = new BitmapShader(resourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rect = new RectF(0, 0, resourceBitmap.getWidth(), resourceBitmap.getHeight());
            canvas.drawRect(rect, paint);
            this.thumbnail.setImageBitmap(newBitmap);
        } else {
            // No image: fall back to a fixed placeholder size
            this.thumbnail.setImageBitmap(null);
            ViewGroup.LayoutParams layoutParams = this.thumbnail.getLayoutParams();
            layoutParams.height = RongUtils.dip2px(56.0F);
            layoutParams.width = RongUtils.dip2px(140.0F);
            this.thumbnail.setLayoutParams(layoutParams);
        }

        // This is reached for both a bitmap and a null resource, so the listener sees success even
        // when the fallback size was applied.
        if (this.thumbnail.loadListener != null) {
            this.thumbnail.loadListener.onSuccess();
        }

    }
}
