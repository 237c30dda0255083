/*
 * Glide CustomTarget that displays a loaded bitmap in the dialog's msgImageView and keeps it as a
 * QYSightMessage thumbnail.
 */
package com.galveza.component_chat.notice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.base.utils.FileUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galveza.component_chat.models.QYSightMessage;

import io.rong.imlib.model.MessageContent;

public class SightLoadListener extends CustomTarget {
    public final FavMessageDialog dialog;
    public final MessageContent content;

    public SightLoadListener(FavMessageDialog dialog, MessageContent content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The resource must be a Bitmap and content a QYSightMessage; either mismatch throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        // The bitmap is displayed first, then written out through FileUtil, and the returned URI
        // becomes the message thumbnail.
        dialog.msgImageView.setImageBitmap(bitmap);
        ((QYSightMessage) this.content).setThumbUri(FileUtil.saveImageReturnUri(bitmap));
    }

    /**
     * Left empty, so the view keeps the last bitmap it was given.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}
}
