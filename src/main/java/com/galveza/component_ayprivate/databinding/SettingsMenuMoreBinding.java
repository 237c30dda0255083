/*
 * Binds the settings_menu layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up the eight menu items in order and casts the root to ScrollView. Either
 * all eight items are found and a binding is returned, or the first missing item is reported in a
 * NullPointerException that names its resource. The fields are final and set only by the
 * constructor, so a binding never changes after bind.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.view.MenuView;

/**
 * Binds settings_menu: a ScrollView root with eight MenuView items, found with settings_menu ids
 * rather than the scroll_menu ids.
 */
public final class SettingsMenuMoreBinding implements ViewBinding {
  /**
   * The same view that was inflated, cast to ScrollView. getRoot returns it.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Each item is found by a settings_menu_item_N id; item N has the matching number.
   */
  @NonNull
  public final MenuView menuItem1;

  @NonNull
  public final MenuView menuItem2;

  @NonNull
  public final MenuView menuItem3;

  @NonNull
  public final MenuView menuItem4;

  @NonNull
  public final MenuView menuItem5;

  @NonNull
  public final MenuView menuItem6;

  @NonNull
  public final MenuView menuItem7;

  @NonNull
  public final MenuView menuItem8;

  /**
   * Items are passed in order 1 to 8, matching the lookup order.
   */
  public SettingsMenuMoreBinding(@NonNull ScrollView rootView, @NonNull MenuView menuItem1,
      @NonNull MenuView menuItem2, @NonNull MenuView menuItem3, @NonNull MenuView menuItem4,
      @NonNull MenuView menuItem5, @NonNull MenuView menuItem6, @NonNull MenuView menuItem7,
      @NonNull MenuView menuItem8) {
    this.rootView = rootView;
    // The fields are stored as given. The checks happen in bind, not here.
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
    this.menuItem6 = menuItem6;
    this.menuItem7 = menuItem7;
    this.menuItem8 = menuItem8;
  }

  /**
   * Returns the ScrollView type, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a standalone tree with no parent. The caller must add the root to the screen itself.
   */
  @NonNull
  public static SettingsMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws.
   */
  @NonNull
  public static SettingsMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the root returned is the layout's own root and not the
    // parent. The parent is still passed so the layout parameters are built for it.
    View root = inflater.inflate(AyPrivateLayouts.settings_menu, parent, false);
    if (attachToParent) {
      // The view is attached here, after inflation, when the caller asked for it.
      parent.addView(root);
    }
    // Every inflated tree passes through the same checks as one the caller hands to bind.
    return bind(root);
  }

  @NonNull
  public static SettingsMenuMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Java keeps labels apart from variables, so this label and the missingId string below do not
    // clash.
    missingId: {
      // The id is set before each lookup, so after a break it still names the item that was not
      // found.
      id = ViewResourceIds.settings_menu_item_1;
      MenuView menuItem1 = rootView.findViewById(id);
      if (menuItem1 == null) {
        // The break stops at the first gap, so any later items are not looked up.
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_2;
      MenuView menuItem2 = rootView.findViewById(id);
      if (menuItem2 == null) {
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_3;
      MenuView menuItem3 = rootView.findViewById(id);
      if (menuItem3 == null) {
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_4;
      MenuView menuItem4 = rootView.findViewById(id);
      if (menuItem4 == null) {
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_5;
      MenuView menuItem5 = rootView.findViewById(id);
      if (menuItem5 == null) {
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_6;
      MenuView menuItem6 = rootView.findViewById(id);
      if (menuItem6 == null) {
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_7;
      MenuView menuItem7 = rootView.findViewById(id);
      if (menuItem7 == null) {
        break missingId;
      }

      id = ViewResourceIds.settings_menu_item_8;
      MenuView menuItem8 = rootView.findViewById(id);
      if (menuItem8 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new SettingsMenuMoreBinding((ScrollView) rootView, menuItem1, menuItem2, menuItem3,
          menuItem4, menuItem5, menuItem6, menuItem7, menuItem8);
    }
    // The id is still the one set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
