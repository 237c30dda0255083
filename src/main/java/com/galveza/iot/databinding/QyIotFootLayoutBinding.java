/*
 * Binds the qy_iot_foot_layout layout, exposing a FixedIndicatorView under a LinearLayout root.
 * Both inflate overloads go through bind, so a missing indicator fails at creation with a
 * NullPointerException naming its ID.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.components_tabs_viewpager.indicator.FixedIndicatorView;
import com.galveza.iot.R;

public final class QyIotFootLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FixedIndicatorView activityHomeIndicator;

  private QyIotFootLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FixedIndicatorView activityHomeIndicator) {
    this.rootView = rootView;
    this.activityHomeIndicator = activityHomeIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotFootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotFootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach off the inflater returns the layout root, which is added to parent only when
    // attachToParent is true; a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.qy_iot_foot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotFootLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A single-entry labeled block: breaking out skips the return and reaches the error path with
    // id still set to activity_home_indicator.
    missingId: {
      id = R.id.activity_home_indicator;
      FixedIndicatorView activityHomeIndicator = rootView.findViewById(id);
      if (activityHomeIndicator == null) {
        break missingId;
      }

      return new QyIotFootLayoutBinding((LinearLayout) rootView, activityHomeIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
