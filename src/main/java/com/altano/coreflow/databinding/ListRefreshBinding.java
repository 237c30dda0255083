/*
 * Gathers the views of a refreshable list screen inside a RelativeLayout: a SwipeRefreshLayout, a
 * NestedScrollView, a ListViewForScroll list, a FloatLoadingFooter and a PromptView. Nothing is
 * looked up or checked here.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.view.PromptView;
import com.galveza.view.ListViewForScroll;
import com.evdetro.recyclebundle.FloatLoadingFooter;

public final class ListRefreshBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListViewForScroll listView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final FloatLoadingFooter loadingFooter;

  @NonNull
  public final PromptView promptView;

  /**
   * Six references are stored as given, and every parameter has a distinct type, so the compiler
   * rejects arguments passed in the wrong order.
   */
  public ListRefreshBinding(@NonNull RelativeLayout rootView,
      @NonNull ListViewForScroll listView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollContainer, @NonNull FloatLoadingFooter loadingFooter,
      @NonNull PromptView promptView) {
    this.rootView = rootView;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.scrollContainer = scrollContainer;
    this.loadingFooter = loadingFooter;
    this.promptView = promptView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
