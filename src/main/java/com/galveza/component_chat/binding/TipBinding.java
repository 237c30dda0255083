/*
 * Binds a LinearLayout root to its tip TextView; getLayout returns the root with its concrete
 * type, which TipHolder passes to BaseHolder.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TipBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tipText;

    public TipBinding(@NonNull LinearLayout rootView, @NonNull TextView tipText) {
        this.rootLayout = rootView;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Same object as getRoot, typed as LinearLayout.
     */
    @NonNull
    public LinearLayout getLayout() {
        return rootLayout;
    }
}
