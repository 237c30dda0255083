/*
 * Pairs a FrameLayout root with one spacer view; getRoot and getLayout both return that root, the
 * second keeping its FrameLayout type for PlaceholderHolder.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final View spacer;

    public FrameBinding(@NonNull FrameLayout rootView, @NonNull View spacer) {
        this.rootLayout = rootView;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public FrameLayout getLayout() {
        return rootLayout;
    }
}
