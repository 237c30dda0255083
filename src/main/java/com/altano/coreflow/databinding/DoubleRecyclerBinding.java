/*
 * Inflates a layout whose root is a RecyclerView and exposes that one view both as the binding
 * root and as the list to configure.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.CoreFlowResourceIds;

public final class DoubleRecyclerBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public DoubleRecyclerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(CoreFlowResourceIds.doubleRecyclerLayout, null, false);
    // The null check runs before the casts. Both fields then point at the same RecyclerView
    // instance, so setting an adapter on recyclerView also changes the view that getRoot returns.
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    return new DoubleRecyclerBinding((RecyclerView) root, (RecyclerView) root);
  }
}
