/*
 * Holds a RecyclerView and a nested FourButtonBarBinding header under one linear layout. The four
 * buttons are reached through headerBinding, not through fields of this class.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FourButtonBarBinding headerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerPanelBinding(@NonNull LinearLayout rootView,
      @NonNull FourButtonBarBinding headerBinding, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
