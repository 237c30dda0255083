/*
 * Holds the views of a swipeable list screen: a header with a back icon, an empty-state layout
 * with its text, and an AYSwipeRecyclerView, all under a RelativeLayout root that getRoot returns.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SwipeListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final IconTextView backIcon;

    @NonNull
    public final RelativeLayout emptyLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final AYSwipeRecyclerView recyclerView;

    /**
     * The fourth argument, named layout, is stored as emptyLayout; the arguments are positional,
     * so callers must pass the empty-state container there.
     */
    public SwipeListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout headerLayout, @NonNull IconTextView backIcon, @NonNull RelativeLayout layout, @NonNull TextView emptyText, @NonNull AYSwipeRecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.backIcon = backIcon;
        this.emptyLayout = layout;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
