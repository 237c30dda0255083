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
 * View binding for the operate-tips layout. Only the views passed to the constructor and stored
 * below are reachable; contentLayout, textLayout and progressLayout are accepted but not kept.
 */
public final class OperateTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView extraView;

  @NonNull
  public final IconTextView closeIconView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivSubmitter;

  @NonNull
  public final ImageView ivRecipient;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * All arguments are expected non-null. The three layout containers taken here are dropped, so
   * callers cannot reach them through this binding.
   */
  public OperateTipsBinding(@NonNull FrameLayout rootView, @NonNull TextView extraView,
      @NonNull IconTextView closeIconView, @NonNull TextView messageView,
      @NonNull TextView titleView, @NonNull ImageView imageView,
      @NonNull FrameLayout contentLayout, @NonNull LinearLayout textLayout,
      @NonNull IconTextView iconView, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull FrameLayout progressLayout, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivSubmitter, @NonNull ImageView ivRecipient) {
    this.rootView = rootView;
    this.extraView = extraView;
    this.closeIconView = closeIconView;
    this.messageView = messageView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.iconView = iconView;
    this.progressBar = progressBar;
    this.ivAvatar = ivAvatar;
    this.ivSubmitter = ivSubmitter;
    this.ivRecipient = ivRecipient;
  }
}
