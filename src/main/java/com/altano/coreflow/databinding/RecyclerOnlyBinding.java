/*
 * Inflates the workflow_recycler_only layout and keeps its root LinearLayout and the RecyclerView
 * found inside it.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for RecyclerOnly.
 */
public final class RecyclerOnlyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates detached (null parent, attachToRoot false) and requires the layout root to be a
   * LinearLayout. The recycler is found by recycler_only_list and inferred as RecyclerView from
   * the constructor parameter, so a view of another class throws a ClassCastException.
   */
  @NonNull
  public static RecyclerOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(com.altano.coreflow.R.layout.workflow_recycler_only, null, false);
    return new RecyclerOnlyBinding((LinearLayout) root, root.findViewById(com.altano.coreflow.R.id.recycler_only_list));
  }
}
