package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a list and two text views under a LinearLayout root.
 */
public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * The final view parameter is accepted but not stored.
   */
  public RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView view) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
