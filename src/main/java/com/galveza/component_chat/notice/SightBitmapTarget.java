/*
 * Glide target that shows a loaded bitmap in the dialog and saves it as the thumbnail of a
 * QYSightMessage.
 */
package com.galveza.component_chat.notice;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altano.base.utils.FileUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galveza.component_chat.models.QYSightMessage;

import io.rong.imlib.model.MessageContent;

public class SightBitmapTarget extends SimpleTarget {

    public final FavMessageDialog dialog;
    public final MessageContent content;

    public SightBitmapTarget(FavMessageDialog dialog, MessageContent content) {
        this.dialog = dialog;
        this.content = content;
    }


    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast assumes a bitmap load, and content must be a QYSightMessage. The bitmap is
        // saved through FileUtil, and the returned URI is stored via setThumbUri.
        Bitmap bitmap = (Bitmap) resource;
        dialog.msgImageView.setImageBitmap(bitmap);
        ((QYSightMessage)content).setThumbUri(FileUtil.saveImageReturnUri(bitmap));
    }
}
