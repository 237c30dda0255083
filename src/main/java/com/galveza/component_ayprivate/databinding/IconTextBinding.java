/*
 * Binds the icon_text layout, whose FrameLayout root holds an IconTextView and three TextViews.
 * inflate is offered only with an explicit parent argument and passes the new root to bind. bind
 * casts the root once, then checks each child in order: icon_text, title_text, detail_text,
 * summary_text. It throws NullPointerException with the resource name of the first child that is
 * missing.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.fontlib.IconTextView;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both fields; no
   * separate child is looked up for it.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final IconTextView iconText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView summaryText;

  public IconTextBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull IconTextView iconText, @NonNull TextView titleText, @NonNull TextView detailText,
      @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.container = container;
    this.iconText = iconText;
    this.titleText = titleText;
    this.detailText = detailText;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root rather than parent, while parent
    // still supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(AyPrivateLayouts.icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even when children are also missing.
      FrameLayout container = (FrameLayout) rootView;
      id = ViewResourceIds.icon_text;
      IconTextView iconText = rootView.findViewById(id);
      if (iconText == null) {
        break missingId;
      }

      id = ViewResourceIds.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewResourceIds.detail_text;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewResourceIds.summary_text;
      TextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      return new IconTextBinding((FrameLayout) rootView, container, iconText, titleText, detailText,
          summaryText);
    }
    // id holds the value set just before the failed lookup, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
