/*
 * Binds the shimmer_list layout, a FrameLayout root holding an AYSwipeRecyclerView and a
 * ShimmerLoadLayout, to two final fields. inflate turns the layout resource into a view tree and
 * passes it to bind. bind checks both children exist before building the binding, and throws an
 * exception naming the first missing id.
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

public final class ShimmerListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final ShimmerLoadLayout shimmerLayout;

  /**
   * The two child arguments have different types, so the compiler rejects a swapped order.
   */
  public ShimmerListBinding(@NonNull FrameLayout rootView,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull ShimmerLoadLayout shimmerLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attach stays false so adding is done below when
    // requested.
    View root = inflater.inflate(AyPrivateLayouts.shimmer_list, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If shimmer_recycler_view is missing the block exits at once with id set to it, and
    // shimmer_load_layout is never checked. Only the first absence is reported.
    missingId: {
      id = ViewResourceIds.shimmer_recycler_view;
      AYSwipeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewResourceIds.shimmer_load_layout;
      ShimmerLoadLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException even though
      // both lookups succeeded.
      return new ShimmerListBinding((FrameLayout) rootView, recyclerView, shimmerLayout);
    }
    // Turns the failed numeric id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
