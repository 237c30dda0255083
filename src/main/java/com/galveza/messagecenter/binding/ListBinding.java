/*
 * Gives typed access to a list screen's root LinearLayout and its swipe recycler view, with
 * getRoot returning the root.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class ListBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final AYSwipeRecyclerView recyclerView;

  /**
   * Stores both views as given; callers find them and must pass non-null views.
   */
  public ListBinding(@NonNull LinearLayout root, @NonNull AYSwipeRecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
