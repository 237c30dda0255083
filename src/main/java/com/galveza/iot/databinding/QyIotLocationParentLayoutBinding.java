/*
 * Wraps the qy_iot_location_parent_layout layout, a RelativeLayout root with one required
 * TextView, tv_parent_name. inflate builds the view tree and hands it to bind, which checks for
 * that child before creating the instance.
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

public final class QyIotLocationParentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvParentName;

  private QyIotLocationParentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvParentName) {
    this.rootView = rootView;
    this.tvParentName = tvParentName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotLocationParentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes the root's layout params; the root is attached only if attachToParent is
   * true, and then a null parent throws.
   */
  @NonNull
  public static QyIotLocationParentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_location_parent_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A single lookup: a null result for tv_parent_name breaks to the exception path instead of
   * returning.
   */
  @NonNull
  public static QyIotLocationParentLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.tv_parent_name;
      TextView tvParentName = rootView.findViewById(id);
      if (tvParentName == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with a ClassCastException if the layout's root is
      // of another type.
      return new QyIotLocationParentLayoutBinding((RelativeLayout) rootView, tvParentName);
    }
    // Only tv_parent_name can be missing here, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
