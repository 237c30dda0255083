/*
 * Holds a frame container and a divider view as public fields, so callers reach them without
 * lookups. The frame container doubles as the binding's root, and both getContainer and getRoot
 * return it.
 */
package com.galveza.organizationstructure.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StructureFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final View divider;

    public StructureFrameBinding(@NonNull FrameLayout container, @NonNull View divider) {
        this.container = container;
        this.divider = divider;
    }

    @NonNull
    public FrameLayout getContainer() {
        return this.container;
    }

    @NonNull
    @Override
    public View getRoot() {
        return container;
    }
}
