/*
 * Holds the already-found views of the card-field preview so settings code can fill the card's
 * texts, icon and image directly. The constructor just stores the ten views the caller supplies,
 * and getRoot hands back the outer FrameLayout, which is what gets attached to a parent.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

/**
 * View binding for the card preview of the card-field settings: a FrameLayout holding a card with
 * its title, caption, subtitle, footer, icon and image.
 */
public final class CardFieldItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout cardLayout;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView imageView;

  /**
   * Argument order is fixed and several parameters share a type (six TextViews, two FrameLayouts),
   * so swapping two at a call site still compiles but fills the wrong fields.
   */
  public CardFieldItemBinding(@NonNull FrameLayout rootView, @NonNull TextView textView,
      @NonNull CardView cardView, @NonNull IconTextView iconView, @NonNull TextView titleView,
      @NonNull FrameLayout cardLayout, @NonNull TextView captionView, @NonNull TextView footerView,
      @NonNull TextView subtitleView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.textView = textView;
    this.cardView = cardView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.cardLayout = cardLayout;
    this.captionView = captionView;
    this.footerView = footerView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The outer FrameLayout, not cardView or cardLayout, is the view a parent should add.
    return rootView;
  }
}
