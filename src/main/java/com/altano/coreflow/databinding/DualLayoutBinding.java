/*
 * Pairs an outer LinearLayout root with an inner content LinearLayout. It has no factory, so
 * whoever constructs it must supply both views, and getRoot returns the outer one.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DualLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  public DualLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
