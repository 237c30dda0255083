/*
 * Inflates an icon row, optionally appends it to a parent, and makes sure the icon child exists
 * before returning a holder for the root and the icon.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.galveza.fontlib.IconTextView;

public final class IconTextLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconTextView iconView;

  public IconTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull IconTextView iconView) {
    this.rootView = rootView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static IconTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters while leaving attachment to the code
    // below. This way the method gets back the row itself rather than the parent.
    View root = inflater.inflate(CoreFlowResourceIds.iconTextLayout, parent, false);
    // When attachToParent is true, parent must be non-null. The row is then added as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    int id = ViewIds.iconView;
    IconTextView iconView = root.findViewById(id);
    // A missing icon throws a NullPointerException that names the id's resource. By then the row
    // may already have been added to the parent.
    if (iconView == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new IconTextLayoutBinding((LinearLayout) root, iconView);
  }
}
