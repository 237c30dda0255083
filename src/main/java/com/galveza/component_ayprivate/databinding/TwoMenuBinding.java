/*
 * Binds the two_menu layout: a LinearLayout root holding two MenuView items. inflate builds the
 * tree from AyPrivateLayouts.two_menu and passes the root to bind. bind looks up first_menu, then
 * second_menu, and throws NullPointerException naming the first one absent. When both are present,
 * it stores them in the two public fields.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.view.MenuView;

public final class TwoMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the view with id first_menu.
   */
  @NonNull
  public final MenuView trusteeshipSwitchItem;

  /**
   * Filled from the view with id second_menu.
   */
  @NonNull
  public final MenuView trusteeItem;

  public TwoMenuBinding(@NonNull LinearLayout rootView, @NonNull MenuView trusteeshipSwitchItem,
      @NonNull MenuView trusteeItem) {
    this.rootView = rootView;
    this.trusteeshipSwitchItem = trusteeshipSwitchItem;
    this.trusteeItem = trusteeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes have no container to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the return value as the inflated root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(AyPrivateLayouts.two_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoMenuBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      // The ids are first_menu and second_menu, not the menu_one and menu_two used by
      // StorageMenuBinding.
      id = ViewResourceIds.first_menu;
      MenuView trusteeshipSwitchItem = rootView.findViewById(id);
      if (trusteeshipSwitchItem == null) {
        break missingId;
      }

      id = ViewResourceIds.second_menu;
      MenuView trusteeItem = rootView.findViewById(id);
      if (trusteeItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // succeed.
      return new TwoMenuBinding((LinearLayout) rootView, trusteeshipSwitchItem, trusteeItem);
    }
    // id holds the value set just before the failed lookup, so the message names first_menu or
    // second_menu, whichever was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
