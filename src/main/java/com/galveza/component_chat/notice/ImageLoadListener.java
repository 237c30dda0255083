/*
 * Glide target that displays a loaded bitmap in the dialog and stores it as the thumbnail of an
 * image message.
 */
package com.galveza.component_chat.notice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.base.utils.FileUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class ImageLoadListener extends CustomTarget {
    public final FavMessageDialog dialog;
    public final MessageContent content;

    public ImageLoadListener(FavMessageDialog dialog, MessageContent content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast assumes the request was made as a bitmap load.
        Bitmap bitmap = (Bitmap) resource;
        // After the bitmap is displayed, it is saved through FileUtil and the returned URI becomes
        // the thumbnail. content must be an ImageMessage, or the cast throws.
        dialog.msgImageView.setImageBitmap(bitmap);
        ((ImageMessage) content).setThumUri(FileUtil.saveImageReturnUri(bitmap));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}
}
