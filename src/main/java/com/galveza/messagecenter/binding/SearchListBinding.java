/*
 * Groups a search list screen's root LinearLayout, its swipe recycler list and its search view for
 * typed access, with getRoot returning the root.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.SearchSuperView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SearchListBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final AYSwipeRecyclerView recyclerView;

  @NonNull public final SearchSuperView searchView;

  /**
   * Assigns the final fields once; callers must pass non-null views, as the annotations state.
   */
  public SearchListBinding(
      @NonNull LinearLayout root,
      @NonNull LinearLayout rootView,
      @NonNull AYSwipeRecyclerView recyclerView,
      @NonNull SearchSuperView searchView) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
