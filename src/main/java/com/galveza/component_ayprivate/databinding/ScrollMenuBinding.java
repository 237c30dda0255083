/*
 * Binds the twelve MenuView entries of the scroll_menu layout, under a ScrollView root, to final
 * fields. inflate builds the tree from the layout resource and hands it to bind. bind looks the
 * entries up one by one from scroll_menu_item_1 to scroll_menu_item_12. It stops at the first
 * missing entry and throws an exception naming it, so a binding exists only when all twelve were
 * found.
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

public final class ScrollMenuBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Fields are declared in name sort order, so menuItem10 to menuItem12 sit between menuItem1 and
   * menuItem2. The constructor and bind use numeric order, so match fields by name, not by
   * position.
   */
  @NonNull
  public final MenuView menuItem1;

  @NonNull
  public final MenuView menuItem10;

  @NonNull
  public final MenuView menuItem11;

  @NonNull
  public final MenuView menuItem12;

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

  @NonNull
  public final MenuView menuItem9;

  /**
   * All twelve parameters share one type, so any two swapped arguments compile silently. Item n
   * must be the nth argument after the root, as bind passes them.
   */
  public ScrollMenuBinding(@NonNull ScrollView rootView, @NonNull MenuView menuItem1,
      @NonNull MenuView menuItem2, @NonNull MenuView menuItem3, @NonNull MenuView menuItem4,
      @NonNull MenuView menuItem5, @NonNull MenuView menuItem6, @NonNull MenuView menuItem7,
      @NonNull MenuView menuItem8, @NonNull MenuView menuItem9, @NonNull MenuView menuItem10,
      @NonNull MenuView menuItem11, @NonNull MenuView menuItem12) {
    this.rootView = rootView;
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
    this.menuItem6 = menuItem6;
    this.menuItem7 = menuItem7;
    this.menuItem8 = menuItem8;
    this.menuItem9 = menuItem9;
    this.menuItem10 = menuItem10;
    this.menuItem11 = menuItem11;
    this.menuItem12 = menuItem12;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot() in a hierarchy.
   */
  @NonNull
  public static ScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params here; attach stays false so adding is done
    // explicitly below.
    View root = inflater.inflate(AyPrivateLayouts.scroll_menu, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null check breaks out with id left on the lookup that failed. Example: if
    // scroll_menu_item_7 is absent, items 1 to 6 are found and the seventh lookup breaks out.
    // Items 8 to 12 are never checked, so only that first missing entry is reported, even if
    // several are absent.
    missingId: {
      id = ViewResourceIds.scroll_menu_item_1;
      MenuView menuItem1 = rootView.findViewById(id);
      if (menuItem1 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_2;
      MenuView menuItem2 = rootView.findViewById(id);
      if (menuItem2 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_3;
      MenuView menuItem3 = rootView.findViewById(id);
      if (menuItem3 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_4;
      MenuView menuItem4 = rootView.findViewById(id);
      if (menuItem4 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_5;
      MenuView menuItem5 = rootView.findViewById(id);
      if (menuItem5 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_6;
      MenuView menuItem6 = rootView.findViewById(id);
      if (menuItem6 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_7;
      MenuView menuItem7 = rootView.findViewById(id);
      if (menuItem7 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_8;
      MenuView menuItem8 = rootView.findViewById(id);
      if (menuItem8 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_9;
      MenuView menuItem9 = rootView.findViewById(id);
      if (menuItem9 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_10;
      MenuView menuItem10 = rootView.findViewById(id);
      if (menuItem10 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_11;
      MenuView menuItem11 = rootView.findViewById(id);
      if (menuItem11 == null) {
        break missingId;
      }

      id = ViewResourceIds.scroll_menu_item_12;
      MenuView menuItem12 = rootView.findViewById(id);
      if (menuItem12 == null) {
        break missingId;
      }

      // Reached only after all twelve entries were found. The root itself must be a ScrollView, or
      // the cast throws ClassCastException.
      return new ScrollMenuBinding((ScrollView) rootView, menuItem1, menuItem2, menuItem3, menuItem4,
          menuItem5, menuItem6, menuItem7, menuItem8, menuItem9, menuItem10, menuItem11,
          menuItem12);
    }
    // Turns the failed numeric id into its resource name so the NullPointerException message
    // identifies the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
