/*
 * Binds an existing RelativeLayout by looking up six children in a fixed order, and throws with
 * the resource name of the first one missing. The binding exposes listLayout and textView beside
 * the root, and getRoot returns the RelativeLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.ViewIds;

/**
 * View binding for RelativeText.
 */
public final class RelativeTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView textView;

  public RelativeTextBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout listLayout,
      @NonNull LinearLayout iconLayout, @NonNull TextView iconView, @NonNull TextView titleView,
      @NonNull TextView textView, @NonNull TextView loadingView) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


  /**
   * Binds a view whose children carry the ids below; a missing one throws with its name.
   */
  @NonNull
  public static RelativeTextBinding bind(@NonNull View rootView) {
    // Lookups run in the order listLayout, iconLayout, iconView, titleView, textView, loadingView,
    // so when several are missing the message names the earliest; for example, with titleView and
    // loadingView both absent, id stops at ViewIds.titleView.
    int id;
    missingId: {
      id = ViewIds.listLayout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.iconLayout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      // The view found under ViewIds.iconView is assigned to a TextView, so it must be a TextView
      // or a subclass, otherwise a ClassCastException is thrown here.
      TextView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      TextView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // All six lookups have succeeded at this point; the cast also requires rootView to be a
      // RelativeLayout.
      return new RelativeTextBinding((RelativeLayout) rootView, listLayout, iconLayout, iconView,
          titleView, textView, loadingView);
    }
    // Reached only through a break, so id is the id of the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
