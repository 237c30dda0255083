/*
 * Binds the qy_iot_activity_iot_search layout, exposing a SearchSuperView and an
 * AYSwipeRecyclerView under a LinearLayout root. The inflate overloads delegate to bind, which
 * resolves both child views and returns a binding only when both exist.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.SearchSuperView;
import com.galveza.iot.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class QyIotActivityIotSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchSuperView iotSearch;

  @NonNull
  public final AYSwipeRecyclerView rvSearchResult;

  private QyIotActivityIotSearchBinding(@NonNull LinearLayout rootView,
      @NonNull SearchSuperView iotSearch, @NonNull AYSwipeRecyclerView rvSearchResult) {
    this.rootView = rootView;
    this.iotSearch = iotSearch;
    this.rvSearchResult = rvSearchResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotActivityIotSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotActivityIotSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the inflated layout root comes back; it
    // is added to parent only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.qy_iot_activity_iot_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotActivityIotSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so if both views are absent the error
    // names iot_search.
    missingId: {
      id = R.id.iot_search;
      SearchSuperView iotSearch = rootView.findViewById(id);
      if (iotSearch == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      AYSwipeRecyclerView rvSearchResult = rootView.findViewById(id);
      if (rvSearchResult == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new QyIotActivityIotSearchBinding((LinearLayout) rootView, iotSearch, rvSearchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
