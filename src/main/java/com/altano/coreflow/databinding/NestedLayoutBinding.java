/*
 * Groups a LinearLayout root and a body LinearLayout with two nested bindings, a button bar and a
 * dual layout, so one object reaches every part of the screen.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NestedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  /**
   * Nested bindings keep their own fields, so header buttons are reached as
   * headerBinding.firstButton rather than through this class.
   */
  @NonNull
  public final ButtonBarBinding headerBinding;

  @NonNull
  public final DualLayoutBinding footerBinding;

  public NestedLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bodyLayout,
      @NonNull ButtonBarBinding headerBinding, @NonNull DualLayoutBinding footerBinding) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
