/*
 * Binding that pairs an icon with a RecyclerView inside a LinearLayout root. Both child references
 * are final and stored once at construction. getRoot returns the layout, which a caller attaches
 * to a parent or hides as one unit.
 */
package com.android.ayplatform.smartai.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class AiRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView recyclerView;

    public AiRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.icon = icon;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
