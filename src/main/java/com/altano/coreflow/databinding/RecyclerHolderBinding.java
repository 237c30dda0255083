/*
 * Pairs a root LinearLayout with a RecyclerView, both stored as given; getRoot returns the root as
 * a View.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for RecyclerHolder.
 */
public final class RecyclerHolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A plain RecyclerView; this binding sets no adapter or layout manager, so the caller must
   * supply both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerHolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
