/*
 * Binds a card row: header icon and texts, a nested seven-label grid, a count, and a footer icon
 * with text. bind resolves each child under an existing root and hands the grid to
 * TextGridBinding.bind, which checks its own labels and throws naming the first missing one.
 * getRoot returns the outer LinearLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

/**
 * View binding for ItemCard.
 */
public final class ItemCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * A nested binding built by TextGridBinding.bind from the card_grid child, not a view itself;
   * cardBinding.getRoot() gives the grid's LinearLayout.
   */
  @NonNull
  public final TextGridBinding cardBinding;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final IconTextView footerIcon;

  @NonNull
  public final TextView footerText;

  public ItemCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull IconTextView iconView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextGridBinding cardBinding,
      @NonNull TextView countView, @NonNull LinearLayout footerLayout,
      @NonNull IconTextView footerIcon, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.cardBinding = cardBinding;
    this.countView = countView;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


  /**
   * Binds a view that is already inflated instead of inflating one; rootView must be a
   * LinearLayout or the cast throws a ClassCastException.
   */
  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // The grid is looked up first, and TextGridBinding.bind runs during argument evaluation, so
    // its seven labels are checked before the ItemCardBinding constructor runs; a missing label
    // aborts with that label's resource name.
    View grid = rootView.findViewById(com.altano.coreflow.R.id.card_grid);
    // IDs come from two sources, ViewIds constants and R.id entries; inference casts each result
    // to the matching constructor parameter type.
    return new ItemCardBinding((LinearLayout) rootView,
        rootView.findViewById(com.altano.coreflow.ViewIds.contentLayout),
        rootView.findViewById(com.altano.coreflow.ViewIds.iconView),
        rootView.findViewById(com.altano.coreflow.ViewIds.titleView),
        rootView.findViewById(com.altano.coreflow.ViewIds.subtitleView),
        TextGridBinding.bind(grid),
        rootView.findViewById(com.altano.coreflow.ViewIds.countView),
        rootView.findViewById(com.altano.coreflow.ViewIds.footerLayout),
        rootView.findViewById(com.altano.coreflow.R.id.footer_icon),
        rootView.findViewById(com.altano.coreflow.R.id.footer_text));
  }
}
