/*
 * Binds the layout qy_iot_wulian_company_name_list to a holder whose root is a RelativeLayout and
 * whose one child reference is an AYSwipeRecyclerView. Both inflate overloads end in bind, which
 * does the lookup. A holder therefore exists only if the view with ID ay_swipe_view was found
 * under the root.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class QyIotWulianCompanyNameListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView aySwipeView;

  private QyIotWulianCompanyNameListBinding(@NonNull RelativeLayout rootView,
      @NonNull AYSwipeRecyclerView aySwipeView) {
    this.rootView = rootView;
    this.aySwipeView = aySwipeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotWulianCompanyNameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotWulianCompanyNameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while attaching is
    // handled separately below. With the one-argument overload, parent is null and attachToParent
    // is false.
    View root = inflater.inflate(R.layout.qy_iot_wulian_company_name_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotWulianCompanyNameListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ay_swipe_view;
      AYSwipeRecyclerView aySwipeView = rootView.findViewById(id);
      if (aySwipeView == null) {
        break missingId;
      }

      return new QyIotWulianCompanyNameListBinding((RelativeLayout) rootView, aySwipeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
