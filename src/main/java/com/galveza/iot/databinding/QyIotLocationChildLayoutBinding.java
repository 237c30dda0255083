/*
 * Wraps the qy_iot_location_child_layout layout, a RelativeLayout root holding one required
 * TextView, tv_child_name. inflate creates the view tree and bind checks for that single child
 * before building the instance.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotLocationChildLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvChildName;

  private QyIotLocationChildLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvChildName) {
    this.rootView = rootView;
    this.tvChildName = tvChildName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotLocationChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added by hand after inflating
   * with attachToRoot false.
   */
  @NonNull
  public static QyIotLocationChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_location_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs a single lookup; if tv_child_name is absent, the break below skips the return and the
   * exception path runs.
   */
  @NonNull
  public static QyIotLocationChildLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.tv_child_name;
      TextView tvChildName = rootView.findViewById(id);
      if (tvChildName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws a ClassCastException here, after the lookup has
      // passed.
      return new QyIotLocationChildLayoutBinding((RelativeLayout) rootView, tvChildName);
    }
    // id can only be tv_child_name at this point, so its resource name is the one the message
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
