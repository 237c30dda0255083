/*
 * Binds the storage_menu layout to typed fields: a title, three menu rows and a progress bar. bind
 * finds six views in a fixed order and casts the root to ScrollView before building the binding.
 * Either a full binding comes back or a NullPointerException names the first view that was
 * missing. inflate only creates the tree and then goes through bind, so both routes apply the same
 * checks.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.view.MenuView;

/**
 * Binds the storage_menu layout. The root layout is looked up in bind and passed to the
 * constructor, but no field keeps it, so it is only required to exist.
 */
public final class StorageMenuBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Found by ViewResourceIds.title, the first id checked.
   */
  @NonNull
  public final TextView title;

  /**
   * The three menu rows are found by menu_one, menu_two and menu_three, in that order.
   */
  @NonNull
  public final MenuView menuOne;

  @NonNull
  public final MenuView menuTwo;

  @NonNull
  public final MenuView menuThree;

  /**
   * Found last, so a missing progress_bar is reported only when every other view exists.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The argument order follows the order of the lookups in bind.
   */
  public StorageMenuBinding(@NonNull ScrollView rootView, @NonNull TextView title,
      @NonNull MenuView menuOne, @NonNull MenuView menuTwo, @NonNull MenuView menuThree,
      @NonNull LinearLayout rootLayout, @NonNull ProgressBar progressBar) {
    // Every field is final, so a binding stays tied to the views it was built with.
    this.rootView = rootView;
    this.title = title;
    this.menuOne = menuOne;
    this.menuTwo = menuTwo;
    this.menuThree = menuThree;
    this.progressBar = progressBar;
  }

  /**
   * Gives back the same ScrollView passed to the constructor, with no lookup.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached anywhere; adding it to the screen is left to the
   * caller.
   */
  @NonNull
  public static StorageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always gets the layout's own root. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(AyPrivateLayouts.storage_menu, parent, false);
    // The root is added only after inflation, so bind always works on the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same lookups and cast as a tree passed in from
    // outside.
    return bind(root);
  }

  @NonNull
  public static StorageMenuBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    // Views are checked in this order, so when several are missing the error names only the first
    // one.
    missingId: {
      id = ViewResourceIds.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ViewResourceIds.menu_one;
      MenuView menuOne = rootView.findViewById(id);
      if (menuOne == null) {
        break missingId;
      }

      id = ViewResourceIds.menu_two;
      MenuView menuTwo = rootView.findViewById(id);
      if (menuTwo == null) {
        break missingId;
      }

      id = ViewResourceIds.menu_three;
      MenuView menuThree = rootView.findViewById(id);
      if (menuThree == null) {
        break missingId;
      }

      // This view is required for the binding to succeed, even though it is not stored.
      id = ViewResourceIds.root_layout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = ViewResourceIds.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ScrollView; any other root throws
      // ClassCastException here.
      return new StorageMenuBinding((ScrollView) rootView, title, menuOne, menuTwo, menuThree,
          rootLayout, progressBar);
    }
    // getResourceName turns the id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The id here is the last one assigned, which is the view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
