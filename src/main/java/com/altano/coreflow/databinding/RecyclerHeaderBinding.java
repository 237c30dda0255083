/*
 * Combines a RecyclerView, a title and a nested FourButtonBarBinding header under one linear
 * layout. The header's buttons are read through headerBinding, and headerBinding.getRoot gives the
 * bar view itself.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FourButtonBarBinding headerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * All four references are stored as passed in, with no lookup or null check in this class.
   */
  public RecyclerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FourButtonBarBinding headerBinding, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
