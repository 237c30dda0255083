/*
 * Holds a subscribe row's views: a root LinearLayout, a switch, a nested swipe recycler list, a
 * title label and an icon text, with getRoot returning the root.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class SubscribeItemBinding implements ViewBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final IconTextView iconText;

  /**
   * Stores each reference as given and does no lookup; callers must find all five views first and
   * pass them non-null.
   */
  public SubscribeItemBinding(@NonNull LinearLayout root, @NonNull SwitchButton switchButton,
      @NonNull AYSwipeRecyclerView recyclerView, @NonNull TextView titleText,
      @NonNull IconTextView iconText) {
    this.root = root;
    this.switchButton = switchButton;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.iconText = iconText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
