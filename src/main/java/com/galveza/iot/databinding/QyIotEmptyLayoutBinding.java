/*
 * Binds the qy_iot_empty_layout layout: a RelativeLayout root with a ProgressBar and two TextViews
 * looked up by ID. bind checks the three children and builds the binding, while inflate first
 * creates the view tree.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RelativeLayout rlRetry;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFailed;

  private QyIotEmptyLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pb,
      @NonNull RelativeLayout rlRetry, @NonNull TextView tvEmpty, @NonNull TextView tvFailed) {
    this.rootView = rootView;
    this.pb = pb;
    this.rlRetry = rlRetry;
    this.tvEmpty = tvEmpty;
    this.tvFailed = tvFailed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks go pb, tv_empty, tv_failed; if pb is absent the error names it even when the others
      // are missing too.
      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      // rlRetry is the root itself, not a child lookup, so rlRetry and getRoot() return the same
      // RelativeLayout and no missing-view check applies to it.
      RelativeLayout rlRetry = (RelativeLayout) rootView;

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_failed;
      TextView tvFailed = rootView.findViewById(id);
      if (tvFailed == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here and earlier for rlRetry; the earlier cast runs
      // first, so a wrong root type fails before tv_empty is looked up.
      return new QyIotEmptyLayoutBinding((RelativeLayout) rootView, pb, rlRetry, tvEmpty, tvFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
