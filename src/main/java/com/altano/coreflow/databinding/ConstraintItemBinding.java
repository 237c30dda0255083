/*
 * Inflates the constraint item layout and binds its icon, text and divider views, and fails at
 * once with the missing view's resource name if an expected child is absent. inflate looks up the
 * four children in a fixed order, stops at the first one not found, and builds the binding only
 * when all are present; the constructor then keeps the views for direct access.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.galveza.fontlib.IconTextView;

/**
 * View binding for ConstraintItem.
 */
public final class ConstraintItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View divider;

  public ConstraintItemBinding(@NonNull ConstraintLayout rootView, @NonNull IconTextView iconView,
      @NonNull LinearLayout iconHolder, @NonNull TextView textView, @NonNull View divider) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the returned root is detached and its
   * XML layout params are not applied; the caller must add it to a hierarchy.
   */
  @NonNull
  public static ConstraintItemBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(CoreFlowResourceIds.constraintItemLayout, null, false);
    int id;
    // The labeled block lets each failed lookup skip the constructor call while id still holds the
    // failing id; for example, if iconHolder is absent, id equals ViewIds.iconHolder when control
    // reaches the exception.
    missingId: {
      id = ViewIds.iconView;
      IconTextView iconView = root.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.iconHolder;
      LinearLayout iconHolder = root.findViewById(id);
      if (iconHolder == null) {
        break missingId;
      }

      id = ViewIds.textView;
      TextView textView = root.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = root.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown here.
      return new ConstraintItemBinding((ConstraintLayout) root, iconView, iconHolder, textView,
          divider);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full resource name
    // so the message is readable.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
