/*
 * Holds references to a multi-row layout's views (numbered rows, icons, texts and images, plus a
 * nested CardBinding) so code can fill them without lookups. Nothing is inflated or checked here:
 * the constructor stores its seventeen arguments, and getRoot returns the outer LinearLayout.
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
 * View binding for MultiRow.
 */
public final class MultiRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final IconTextView icon1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final IconTextView icon2;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ImageView image1;

  /**
   * Stored as a binding object rather than a view; the card's own views are reached through it.
   */
  @NonNull
  public final CardBinding cardBinding;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final IconTextView icon3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final IconTextView icon4;

  @NonNull
  public final TextView text5;

  /**
   * Numbered names do not pair one-to-one by position: text3 comes between image2 and row3, and
   * icon3 is followed by text4. Pass arguments strictly in this order.
   */
  public MultiRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout row1,
      @NonNull IconTextView icon1, @NonNull TextView text1, @NonNull LinearLayout row2,
      @NonNull IconTextView icon2, @NonNull TextView text2, @NonNull ImageView image1,
      @NonNull CardBinding cardBinding, @NonNull ImageView image2, @NonNull TextView text3,
      @NonNull LinearLayout row3, @NonNull IconTextView icon3, @NonNull TextView text4,
      @NonNull LinearLayout row4, @NonNull IconTextView icon4, @NonNull TextView text5) {
    this.rootView = rootView;
    this.row1 = row1;
    this.icon1 = icon1;
    this.text1 = text1;
    this.row2 = row2;
    this.icon2 = icon2;
    this.text2 = text2;
    this.image1 = image1;
    this.cardBinding = cardBinding;
    this.image2 = image2;
    this.text3 = text3;
    this.row3 = row3;
    this.icon3 = icon3;
    this.text4 = text4;
    this.row4 = row4;
    this.icon4 = icon4;
    this.text5 = text5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
