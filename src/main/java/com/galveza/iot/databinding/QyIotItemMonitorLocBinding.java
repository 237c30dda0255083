/*
 * Turns a small LinearLayout-rooted item layout into an object with fields for an icon text view
 * and two text views. inflate creates the tree and calls bind, which looks up all three children
 * by id. bind returns a binding only when every view is found; otherwise it throws a
 * NullPointerException that names the missing id.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;
import com.galveza.iot.R;

/**
 * Construction goes only through bind, so every instance holds three non-null child views.
 */
public final class QyIotItemMonitorLocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView ivIcon;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private QyIotItemMonitorLocBinding(@NonNull LinearLayout rootView, @NonNull IconTextView ivIcon,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotItemMonitorLocBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no layout params to become, so list
    // adapters typically call the three-argument inflate instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotItemMonitorLocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this item's own root for bind. When attachToParent is true, the
    // root is added to parent below, which then must not be null.
    View root = inflater.inflate(R.layout.qy_iot_item_monitor_loc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotItemMonitorLocBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Order of checks is icon, status, then title. The first missing one sets id for the error;
    // for example, with status and title both absent, the status id is reported.
    missingId: {
      id = R.id.iv_icon;
      // IconTextView is cast by the generic lookup, so a same-id view of another class throws
      // ClassCastException rather than the missing-view error.
      IconTextView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type fails here with ClassCastException.
      return new QyIotItemMonitorLocBinding((LinearLayout) rootView, ivIcon, tvStatus, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
