/*
 * Holds references to the parts of a form with a RelativeLayout root, built around a swipeable
 * list, a search field and a footer, so code can reach them without repeated lookups. There is no
 * inflate or bind method: callers find every view themselves and pass them all to the constructor.
 * getRoot then returns the RelativeLayout for attaching.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SwipeFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView swipeRecyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Parameter order differs from field order, because the LinearLayout sits between imageView and
   * subtitleView. Several parameters share the TextView type, so swapping two of them still
   * compiles, and callers must match positions with care.
   */
  public SwipeFormBinding(@NonNull RelativeLayout rootView,
      @NonNull AYSwipeRecyclerView swipeRecyclerView, @NonNull TextView titleView,
      @NonNull ImageView imageView, @NonNull LinearLayout titleLayout,
      @NonNull TextView subtitleView, @NonNull IconTextView iconView, @NonNull EditText searchEdit,
      @NonNull TextView hintView, @NonNull RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.swipeRecyclerView = swipeRecyclerView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.searchEdit = searchEdit;
    this.hintView = hintView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
