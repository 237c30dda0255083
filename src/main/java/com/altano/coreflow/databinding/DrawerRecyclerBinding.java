/*
 * Holds the views of a screen built around a DrawerLayout (header texts and icons, an image, a
 * swipe-capable list and a bottom bar) as final fields so code can reach them directly. No lookup
 * happens here: the constructor stores what the caller passes, and getRoot hands back the outer
 * drawer.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * View binding for DrawerRecycler.
 */
public final class DrawerRecyclerBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imageView;

  /**
   * A second DrawerLayout, received as its own constructor argument separate from rootView.
   */
  @NonNull
  public final DrawerLayout sideDrawer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final IconTextView menuIcon;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final IconTextView closeIcon;

  /**
   * Swipe-capable list from the recyclebundle library; this binding only stores it and sets no
   * adapter or listener.
   */
  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View divider;

  /**
   * Assigns each argument to the field of the same name. Many parameters share a type, such as the
   * two DrawerLayouts, two TextViews and two IconTextViews, so the compiler cannot catch a swapped
   * pair and callers must keep this exact order.
   */
  public DrawerRecyclerBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout contentFrame,
      @NonNull ImageView imageView, @NonNull DrawerLayout sideDrawer, @NonNull TextView titleView,
      @NonNull IconTextView menuIcon, @NonNull TextView subtitleView,
      @NonNull IconTextView closeIcon, @NonNull AYSwipeRecyclerView recyclerView,
      @NonNull LinearLayout bottomLayout, @NonNull View divider) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.imageView = imageView;
    this.sideDrawer = sideDrawer;
    this.titleView = titleView;
    this.menuIcon = menuIcon;
    this.subtitleView = subtitleView;
    this.closeIcon = closeIcon;
    this.recyclerView = recyclerView;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
