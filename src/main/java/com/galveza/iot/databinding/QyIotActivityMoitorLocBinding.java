/*
 * Binds the qy_iot_activity_moitor_loc layout, whose root is itself the only exposed view:
 * contentPanel and rootView both refer to the same FrameLayout. No child lookups happen, so bind
 * can fail only on a null or non-FrameLayout root.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotActivityMoitorLocBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentPanel;

  private QyIotActivityMoitorLocBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentPanel) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotActivityMoitorLocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotActivityMoitorLocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_activity_moitor_loc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotActivityMoitorLocBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding holding null views could be
    // built; the check makes a null root fail at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout contentPanel = (FrameLayout) rootView;

    return new QyIotActivityMoitorLocBinding((FrameLayout) rootView, contentPanel);
  }
}
