/*
 * Inflates a screen that pairs a swipeable list with a search view and returns a binding only when
 * both children are found. The lookups run in order inside a labelled block, and the first absent
 * child breaks out with its id still held in id. Callers attach getRoot themselves.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.SearchSuperView;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SwipeSearchViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView swipeRecyclerView;

  @NonNull
  public final SearchSuperView searchView;

  public SwipeSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull AYSwipeRecyclerView swipeRecyclerView, @NonNull SearchSuperView searchView) {
    this.rootView = rootView;
    this.swipeRecyclerView = swipeRecyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view comes back detached, and its root layout parameters
    // are not resolved against any container.
    View root = inflater.inflate(CoreFlowResourceIds.swipeSearchViewLayout, null, false);

    int id;
    missingId: {
      id = ViewIds.swipeRecyclerView;
      AYSwipeRecyclerView swipeRecyclerView = root.findViewById(id);
      if (swipeRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.searchView;
      SearchSuperView searchView = root.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      return new SwipeSearchViewBinding((LinearLayout) root, swipeRecyclerView, searchView);
    }
    // This code is reached only by a break. For example, if the list is found but the search view
    // is not, id equals ViewIds.searchView here, and the message names that resource.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
