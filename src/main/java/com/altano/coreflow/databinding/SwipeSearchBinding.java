/*
 * Gathers a LinearLayout root with a swipeable list, a title, an icon and a search field. All of
 * them come from the caller, because there is no inflate or bind method.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SwipeSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView swipeRecyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final EditText searchEdit;

  /**
   * rootView and layout are both LinearLayout, so passing them in the wrong order still compiles.
   * Only the first one becomes what getRoot returns.
   */
  public SwipeSearchBinding(@NonNull LinearLayout rootView,
      @NonNull AYSwipeRecyclerView swipeRecyclerView, @NonNull LinearLayout layout,
      @NonNull TextView titleView, @NonNull IconTextView iconView, @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.swipeRecyclerView = swipeRecyclerView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
