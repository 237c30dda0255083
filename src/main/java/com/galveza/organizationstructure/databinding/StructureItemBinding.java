/*
 * Gives direct field access to a list row's constraint container, name and sub text, avatar image
 * and icon view. Nothing is inflated here: the constructor only stores references to views built
 * elsewhere. The container is the root that both getContainer and getRoot return.
 */
package com.galveza.organizationstructure.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class StructureItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;

    /**
     * The name and sub text are AppCompatTextView instances, so both support the AppCompat text
     * features.
     */
    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final AppCompatTextView subText;

    @NonNull
    public final IconTextView iconView;

    // titleLayout and view are accepted but not kept
    public StructureItemBinding(@NonNull ConstraintLayout container, @NonNull AppCompatTextView nameText, @NonNull ImageView avatarImage, @NonNull AppCompatTextView subText, @NonNull ConstraintLayout titleLayout, @NonNull View view, @NonNull IconTextView iconView) {
        this.container = container;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.subText = subText;
        this.iconView = iconView;
    }

    @NonNull
    public ConstraintLayout getContainer() {
        return this.container;
    }

    @NonNull
    @Override
    public View getRoot() {
        // This is the same object as container, so any view bound in this class sits under the
        // root that callers attach.
        return container;
    }
}
