/*
 * Binds the qy_iot_company_select layout, exposing an ExpandableListView under a FrameLayout root.
 * The inflate overloads create the view tree and pass it to bind, which returns a binding only if
 * the list view exists.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotCompanySelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView elvLocation;

  private QyIotCompanySelectBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView elvLocation) {
    this.rootView = rootView;
    this.elvLocation = elvLocation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotCompanySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotCompanySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root view; adding it to parent is a
    // separate step that needs parent to be non-null.
    View root = inflater.inflate(R.layout.qy_iot_company_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotCompanySelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.elv_location;
      ExpandableListView elvLocation = rootView.findViewById(id);
      if (elvLocation == null) {
        break missingId;
      }

      return new QyIotCompanySelectBinding((FrameLayout) rootView, elvLocation);
    }
    // Reached only through the break, with id equal to R.id.elv_location, the one lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
