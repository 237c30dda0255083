/*
 * Wraps a label layout, a root LinearLayout and one TextView, both stored by the constructor.
 */
package com.altano.coreflow.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for Label.
 */
public final class LabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelView;

  public LabelBinding(@NonNull LinearLayout rootView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.labelView = labelView;
  }

  /**
   * Returns LinearLayout rather than View through a covariant override, so layout calls need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
