/*
 * Keeps a linear-layout row together with its title text, its AspectRatioImageView thumbnail and
 * its icon image. The class only stores the references its constructor receives. It has no bind or
 * inflate method, so the views must be found before the constructor is called.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.AspectRatioImageView;

public final class AspectImageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AspectRatioImageView thumbnailView;

  @NonNull
  public final ImageView iconView;

  public AspectImageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull AspectRatioImageView thumbnailView, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.thumbnailView = thumbnailView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object held in rootView, so the ViewBinding contract and direct field
    // access refer to one root.
    return rootView;
  }
}
