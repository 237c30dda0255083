/*
 * Binds an existing RelativeLayout that holds a RecyclerView and a TextView. bind checks both
 * children in order and constructs the binding only when both are found; getRoot returns the
 * RelativeLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.ViewIds;

/**
 * View binding for RecyclerText.
 */
public final class RecyclerTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  public RecyclerTextBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


  /**
   * Binds a view whose children carry the ids below; a missing one throws with its name.
   */
  @NonNull
  public static RecyclerTextBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives the break; if emptyView
    // is absent, id holds ViewIds.emptyView when the message is built.
    int id;
    missingId: {
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.emptyView;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a RelativeLayout; the children can sit anywhere
      // beneath it, since findViewById searches the whole subtree.
      return new RecyclerTextBinding((RelativeLayout) rootView, recyclerView, emptyView);
    }
    // getResourceName expands the int id into package, type and entry text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
