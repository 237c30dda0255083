/*
 * Glide target that shows a loaded image in the dialog's msgImageView.
 */
package com.galveza.component_chat.notice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GifLoadListener extends CustomTarget {
    public final FavMessageDialog dialog;

    public GifLoadListener(FavMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The resource is cast to Bitmap, so the request must be a bitmap load; any other resource
        // type throws ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;
        dialog.msgImageView.setImageBitmap(bitmap);
    }

    /**
     * Left empty, so the view keeps the last bitmap it was given.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
