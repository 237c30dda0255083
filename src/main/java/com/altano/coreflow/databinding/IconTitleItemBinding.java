/*
 * Pairs an IconTextView and a title TextView with their linear-layout row. The icon is a text
 * view, not an ImageView, so it is set through text methods. getRoot and getRootLayout return the
 * same root, the second keeping its LinearLayout type.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class IconTitleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView titleView;

  public IconTitleItemBinding(@NonNull LinearLayout rootView, @NonNull IconTextView iconView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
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
