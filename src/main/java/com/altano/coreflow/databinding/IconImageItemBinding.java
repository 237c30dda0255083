/*
 * Keeps a row's title text and image together with its linear-layout root, all taken from the
 * constructor. getRoot meets the ViewBinding contract with a plain View, while getRootLayout
 * returns that same root typed as LinearLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconImageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView imageView;

  public IconImageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }
}
