/*
 * Holds fixed references to the switch screen's root, list and shimmer views. The fields are
 * final, so the binding cannot be pointed at other views after construction. Nothing here inflates
 * or looks up views; the caller passes them in.
 */
package com.galveza.qy_portal.databinding;

import android.widget.FrameLayout;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.view.ShimmerLoadLayout;

/**
 * 切换门户页面的视图：列表和骨架屏（qy_portal_activity_portal_switch）。
 */
public final class RecyclerShimmerBinding {
    public final FrameLayout rootView;
    public final AYSwipeRecyclerView recyclerView;
    public final ShimmerLoadLayout shimmerLoadLayout;

    public RecyclerShimmerBinding(FrameLayout rootView, AYSwipeRecyclerView recyclerView, ShimmerLoadLayout shimmerLoadLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.shimmerLoadLayout = shimmerLoadLayout;
    }
}
