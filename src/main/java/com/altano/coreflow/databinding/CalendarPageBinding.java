/*
 * Groups the views of a calendar screen: a MonthPager, a RecyclerView list, a title, back,
 * previous, next and today icons, a CoordinatorLayout and two SwipeRefreshLayoutForViewPage
 * containers. Like the other holders here, it only keeps the references passed to its constructor
 * and exposes the outer container through getRoot. Nothing is looked up or checked in this class.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.info.view.SwipeRefreshLayoutForViewPage;
import com.ldf.calendar.view.MonthPager;
import com.galveza.fontlib.IconTextView;

public final class CalendarPageBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayoutForViewPage rootView;

  @NonNull
  public final IconTextView backIcon;

  @NonNull
  public final MonthPager monthPager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final IconTextView prevIcon;

  @NonNull
  public final IconTextView nextIcon;

  @NonNull
  public final TextView titleView;

  /**
   * This field has the same type as rootView but is held separately, so a caller acts on whichever
   * of the two it reads.
   */
  @NonNull
  public final SwipeRefreshLayoutForViewPage secondSwipeLayout;

  @NonNull
  public final IconTextView todayIcon;

  /**
   * Four arguments are IconTextView (back, previous, next, today), so swapping two of them still
   * compiles; keep the argument order matched to the field each one fills.
   */
  public CalendarPageBinding(@NonNull SwipeRefreshLayoutForViewPage rootView,
      @NonNull IconTextView backIcon, @NonNull MonthPager monthPager,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull IconTextView prevIcon, @NonNull IconTextView nextIcon, @NonNull TextView titleView,
      @NonNull SwipeRefreshLayoutForViewPage secondSwipeLayout, @NonNull IconTextView todayIcon) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.monthPager = monthPager;
    this.recyclerView = recyclerView;
    this.coordinatorLayout = coordinatorLayout;
    this.prevIcon = prevIcon;
    this.nextIcon = nextIcon;
    this.titleView = titleView;
    this.secondSwipeLayout = secondSwipeLayout;
    this.todayIcon = todayIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
