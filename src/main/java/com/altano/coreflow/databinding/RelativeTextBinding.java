package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for RelativeText.
 */
public final class RelativeTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView textView;

  /**
   * Only listLayout and textView are kept; iconLayout, iconView, titleView and loadingView are
   * accepted but dropped.
   */
  public RelativeTextBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout listLayout,
      @NonNull LinearLayout iconLayout, @NonNull TextView iconView, @NonNull TextView titleView,
      @NonNull TextView textView, @NonNull TextView loadingView) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the RelativeLayout root.
    return rootView;
  }

}
