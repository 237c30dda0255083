/*
 * Binds an extended list row with the same fields as the plain item binding: container, name, sub
 * text, avatar and icon. It also keeps an inner constraint layout and a divider view. Like the
 * other bindings, it only stores references and returns the outer container as its root.
 */
package com.galveza.organizationstructure.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class StructureItemExtBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final AppCompatTextView subText;

    @NonNull
    public final View divider;

    @NonNull
    public final IconTextView iconView;

    /**
     * This comes from the fifth constructor argument and is a second ConstraintLayout, distinct
     * from the outer root container.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    public StructureItemExtBinding(@NonNull ConstraintLayout container, @NonNull AppCompatTextView nameText, @NonNull ImageView avatarImage, @NonNull AppCompatTextView subText, @NonNull ConstraintLayout innerLayout, @NonNull View view, @NonNull IconTextView iconView) {
        this.container = container;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.subText = subText;
        this.innerLayout = innerLayout;
        // The parameter named view is stored as divider, so the sixth argument must be the divider
        // view and not some other child.
        this.divider = view;
        this.iconView = iconView;
    }

    @NonNull
    public ConstraintLayout getContainer() {
        return this.container;
    }

    @NonNull
    @Override
    public View getRoot() {
        return container;
    }
}
