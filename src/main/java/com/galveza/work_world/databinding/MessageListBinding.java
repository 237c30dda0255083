package com.galveza.work_world.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * Holds the swipe recycler view and the shimmer loading layout. getRoot always returns the
 * FrameLayout root.
 */
public final class MessageListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final ShimmerLoadLayout shimmerView;

  public MessageListBinding(@NonNull FrameLayout rootView,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull ShimmerLoadLayout shimmerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shimmerView = shimmerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
