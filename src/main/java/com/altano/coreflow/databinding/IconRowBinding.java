/*
 * Keeps an icon row's root LinearLayout, its IconTextView and two text views as final fields; the
 * constructor only stores them.
 */
package com.altano.coreflow.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

/**
 * View binding for IconRow.
 */
public final class IconRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView detailView;

  public IconRowBinding(@NonNull LinearLayout rootView, @NonNull IconTextView iconView,
      @NonNull TextView textView, @NonNull TextView detailView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
    this.detailView = detailView;
  }

  /**
   * getRoot narrows its return type to LinearLayout, which Java's covariant returns allow, so
   * callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
