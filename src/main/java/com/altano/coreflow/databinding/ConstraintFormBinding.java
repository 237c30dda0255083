/*
 * Holds a form screen rooted in a ConstraintLayout: back, close and menu icons, a title, a search
 * bar, an input field, a footer panel and a count label. The references come from the constructor
 * already found, and getRoot returns the constraint layout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class ConstraintFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconTextView backIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final IconTextView closeIcon;

  @NonNull
  public final IconTextView menuIcon;

  /**
   * searchBar is a ConstraintLayout in its own right, separate from the root layout of the same
   * type.
   */
  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final LinearLayout footerPanel;

  @NonNull
  public final TextView countView;

  /**
   * backIcon, closeIcon and menuIcon share the IconTextView type, so the compiler does not catch a
   * swapped order among them.
   */
  public ConstraintFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconTextView backIcon, @NonNull TextView titleView, @NonNull IconTextView closeIcon,
      @NonNull IconTextView menuIcon, @NonNull LinearLayout extraLayout,
      @NonNull ConstraintLayout searchBar, @NonNull EditText inputField,
      @NonNull LinearLayout footerPanel, @NonNull TextView countView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.titleView = titleView;
    this.closeIcon = closeIcon;
    this.menuIcon = menuIcon;
    this.searchBar = searchBar;
    this.inputField = inputField;
    this.footerPanel = footerPanel;
    this.countView = countView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
