/*
 * Holds direct references to the views of one inflated layout, so callers reach them through final
 * fields instead of repeated lookups. The constructor copies twelve of its fourteen view arguments
 * into fields, and getRoot hands back the outer FrameLayout as the binding's root view.
 */
package com.galveza.sign.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

/**
 * View binding for the operate-tips layout (the camera sign-in screen). Only the views stored below
 * are reachable.
 */
public final class OperateTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final IconTextView avatarView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView extraView;

  @NonNull
  public final ImageView iconView;

  /**
   * The close control is typed as a LinearLayout container, so listeners and visibility changes
   * apply to the whole container.
   */
  @NonNull
  public final LinearLayout closeIconView;

  @NonNull
  public final IconTextView secondIconView;

  /**
   * ContentLoadingProgressBar's show and hide calls apply a short delay and a minimum display time
   * rather than toggling visibility at once.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @Override
  @NonNull
  public View getRoot() {
    // The outer FrameLayout passed as the first constructor argument, not one of the dropped inner
    // containers.
    return rootView;
  }

  /**
   * All arguments are expected non-null. The two layout containers taken here (rootLayout,
   * bottomLayout) are dropped, so callers cannot reach them through this binding.
   */
  public OperateTipsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView titleView,
      @NonNull IconTextView avatarView,
      @NonNull TextView messageView,
      @NonNull TextView extraView,
      @NonNull ImageView iconView,
      @NonNull FrameLayout rootLayout,
      @NonNull LinearLayout closeIconView,
      @NonNull IconTextView secondIconView,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull FrameLayout bottomLayout,
      @NonNull ImageView imageView,
      @NonNull ImageView secondImageView,
      @NonNull ImageView thirdImageView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.avatarView = avatarView;
    this.messageView = messageView;
    this.extraView = extraView;
    this.iconView = iconView;
    this.closeIconView = closeIconView;
    this.secondIconView = secondIconView;
    this.progressBar = progressBar;
    this.imageView = imageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
  }
}
