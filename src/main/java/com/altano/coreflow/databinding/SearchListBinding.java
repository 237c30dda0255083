/*
 * Keeps a search screen's root LinearLayout, a swipe-capable list from recyclebundle and a
 * SearchSuperView; the constructor stores them and getRoot returns the root.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.SearchSuperView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * View binding for SearchList.
 */
public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  /**
   * A view from the appresource package; this binding attaches no listeners to it.
   */
  @NonNull
  public final SearchSuperView searchView;

  public SearchListBinding(@NonNull LinearLayout rootView,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull SearchSuperView searchView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
