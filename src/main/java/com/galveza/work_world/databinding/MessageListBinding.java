/*
 * Wraps a FrameLayout root that holds an AYSwipeRecyclerView and a ShimmerLoadLayout, and exposes
 * both as final fields. The constructor only stores them, and getRoot returns the FrameLayout.
 */
package com.galveza.work_world.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView activityMessageListXlv;

  @NonNull
  public final ShimmerLoadLayout shimmerLoadLayout;

  /**
   * No null check is made here, so the caller's views are kept exactly as given.
   */
  public MessageListBinding(@NonNull FrameLayout rootView,
      @NonNull AYSwipeRecyclerView activityMessageListXlv, @NonNull ShimmerLoadLayout shimmerLoadLayout) {
    this.rootView = rootView;
    this.activityMessageListXlv = activityMessageListXlv;
    this.shimmerLoadLayout = shimmerLoadLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
