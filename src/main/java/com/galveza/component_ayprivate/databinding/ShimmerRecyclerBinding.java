/*
 * Binds the shimmer_recycler layout, a FrameLayout root with a ShimmerLoadLayout and an
 * AYSwipeRecyclerView. inflate builds the tree and hands the root to bind. bind requires both
 * children and checks shimmer_layout first, then shimmer_recycler_view. It throws
 * NullPointerException naming the first one missing.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class ShimmerRecyclerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  /**
   * shimmerLayout is in the signature so that bind can pass the view it found. Only rootView and
   * recyclerView are kept as fields.
   */
  public ShimmerRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull ShimmerLoadLayout shimmerLayout, @NonNull AYSwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the inflated root rather than parent, while
    // parent still supplies layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(AyPrivateLayouts.shimmer_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerRecyclerBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      // Because shimmer_layout is checked first, a layout lacking both views reports
      // shimmer_layout.
      id = ViewResourceIds.shimmer_layout;
      ShimmerLoadLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The recycler is read from shimmer_recycler_view, not from the recycler_view id that
      // RecyclerShimmerBinding uses.
      id = ViewResourceIds.shimmer_recycler_view;
      AYSwipeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ShimmerRecyclerBinding((FrameLayout) rootView, shimmerLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
