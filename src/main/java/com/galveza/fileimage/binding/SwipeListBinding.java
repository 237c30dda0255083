/*
 * Holds a ConstraintLayout screen's views: an AYSwipeRecyclerView, a plain RecyclerView, a title
 * TextView and a second TextView named emptyText, each stored once by the constructor.
 */
package com.galveza.fileimage.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AYSwipeRecyclerView swipeList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView fileList;

  public SwipeListBinding(@NonNull ConstraintLayout root, @NonNull AYSwipeRecyclerView swipeList,
      @NonNull TextView titleText, @NonNull TextView emptyText, @NonNull RecyclerView fileList) {
    this.root = root;
    this.swipeList = swipeList;
    this.titleText = titleText;
    this.emptyText = emptyText;
    this.fileList = fileList;
  }

  /**
   * Returns the ConstraintLayout passed to the constructor, which is the view to attach for the
   * whole screen.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
