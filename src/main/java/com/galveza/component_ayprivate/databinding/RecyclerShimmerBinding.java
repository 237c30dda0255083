/*
 * Binds the recycler_shimmer layout: a ConstraintLayout root holding an AYSwipeRecyclerView, a
 * TextView and a ShimmerLoadLayout. Both inflate forms build the tree from
 * AyPrivateLayouts.recycler_shimmer and pass the root to bind. bind looks the three children up in
 * order: recycler_view, text_view, shimmer_layout. It throws NullPointerException naming the first
 * one absent; otherwise it stores all three alongside the root.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class RecyclerShimmerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from id recycler_view, which differs from the shimmer_recycler_view id read by
   * ShimmerRecyclerBinding.
   */
  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ShimmerLoadLayout shimmerLayout;

  public RecyclerShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull TextView textView,
      @NonNull ShimmerLoadLayout shimmerLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without a container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params and still returns the inflated
    // root, which bind needs. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(AyPrivateLayouts.recycler_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerShimmerBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = ViewResourceIds.recycler_view;
      AYSwipeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewResourceIds.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // ShimmerRecyclerBinding reads the same shimmer_layout id. findViewById returns the first
      // match in the root's subtree.
      id = ViewResourceIds.shimmer_layout;
      ShimmerLoadLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new RecyclerShimmerBinding((ConstraintLayout) rootView, recyclerView, textView,
          shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
