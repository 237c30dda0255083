/*
 * Holds the views of a searchable drawer screen (a root DrawerLayout, an inner drawer, a search
 * box, a swipe list, and title and footer text) as final fields. The constructor takes the
 * layout's views as positional arguments and stores those exposed here; getRoot returns the outer
 * drawer.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * View binding for DrawerSearch.
 */
public final class DrawerSearchBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout sideDrawer;

  @NonNull
  public final ImageView imageView;

  /**
   * Editable search box; this binding attaches no text watcher, so any filtering is done by the
   * caller.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView footerView;

  /**
   * Arguments are positional and many share the TextView, LinearLayout or RelativeLayout type, so
   * callers must follow this exact order. The drawerLayout argument becomes the sideDrawer field,
   * and rootView is a separate DrawerLayout.
   */
  public DrawerSearchBinding(@NonNull DrawerLayout rootView, @NonNull TextView statusBar,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView imageView, @NonNull EditText searchInput, @NonNull TextView openIcon,
      @NonNull RelativeLayout recyclerContainer, @NonNull LinearLayout searchHeader,
      @NonNull TextView searchIcon, @NonNull LinearLayout titleHeader, @NonNull TextView titleIcon,
      @NonNull TextView titleLabel, @NonNull TextView titleValue,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull RelativeLayout snapshotContainer,
      @NonNull TextView titleView, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.sideDrawer = drawerLayout;
    this.imageView = imageView;
    this.searchInput = searchInput;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
