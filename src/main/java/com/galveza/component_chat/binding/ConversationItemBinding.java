/*
 * Groups the views of one conversation row (title, avatar, time and divider) under its
 * ConstraintLayout root. getRoot serves the ViewBinding contract, and getLayout gives the same
 * root with its concrete type for ConversationItemHolder.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConversationItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final AppCompatTextView timeText;

    @NonNull
    public final View divider;

    /**
     * Views are taken by position; the root becomes rootLayout and is what both accessors return.
     */
    public ConversationItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText, @NonNull ImageView avatarImage, @NonNull AppCompatTextView timeText, @NonNull ConstraintLayout layout, @NonNull View divider) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.timeText = timeText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so it can be handed
     * straight to BaseHolder as the item view.
     */
    @NonNull
    public ConstraintLayout getLayout() {
        return rootLayout;
    }
}
