/*
 * Holds direct references to a button row's root LinearLayout, two text views and an action
 * button, so code can use them without repeated lookups; nothing is inflated or searched here, and
 * the caller passes in views that already exist.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for ButtonRow.
 */
public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Button actionButton;

  public ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionButton = actionButton;
  }

  /**
   * Returns the LinearLayout given to the constructor, typed as View to meet the ViewBinding
   * contract; this is the view to add to a parent or set as content.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
