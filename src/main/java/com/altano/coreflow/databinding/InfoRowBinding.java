/*
 * Holds the views of an info row as final fields: a top area with an icon and two texts, an image
 * section, caption, value and footer texts, plus a nested CardFieldItemBinding for a detail block.
 * Construction only stores references, and getRoot returns the outer LinearLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

/**
 * View binding for InfoRow.
 */
public final class InfoRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final IconTextView secondIcon;

  @NonNull
  public final TextView captionView;

  /**
   * Unlike the other fields, this holds a CardFieldItemBinding rather than a View, so the detail
   * block is reached through that object.
   */
  @NonNull
  public final CardFieldItemBinding detailBlock;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView footerView;

  /**
   * Arguments are positional and repeat the TextView, LinearLayout and IconTextView types, so a
   * swapped pair still compiles; callers must match this order.
   */
  public InfoRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLayout,
      @NonNull IconTextView iconView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull ImageView imageView,
      @NonNull LinearLayout imageContainer, @NonNull IconTextView secondIcon,
      @NonNull TextView captionView, @NonNull CardFieldItemBinding detailBlock,
      @NonNull TextView valueView, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.imageContainer = imageContainer;
    this.secondIcon = secondIcon;
    this.captionView = captionView;
    this.detailBlock = detailBlock;
    this.valueView = valueView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
