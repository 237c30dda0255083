/*
 * Holds an IconTextView and a title inside a RelativeLayout. bind finds both views inside the
 * given root by their relative_icon ids. getRootLayout returns the same root as getRoot, typed as
 * RelativeLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class RelativeIconBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView titleView;

  public RelativeIconBinding(@NonNull RelativeLayout rootView, @NonNull IconTextView iconView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * The root is cast to RelativeLayout, and the generic findViewById results take the
   * constructor's parameter types.
   */
  @NonNull
  public static RelativeIconBinding bind(@NonNull View rootView) {
    return new RelativeIconBinding((RelativeLayout) rootView,
        rootView.findViewById(com.altano.coreflow.R.id.relative_icon_icon),
        rootView.findViewById(com.altano.coreflow.R.id.relative_icon_title));
  }
}
