/*
 * Binds the layout_dialogx_custom layout, which needs only one child lookup: the box_custom
 * MaxRelativeLayout. The root AYDialogXBaseRelativeLayout doubles as boxRoot, so the binding's
 * getRoot and boxRoot return the same object.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;
import com.kongzue.dialogx.util.views.MaxRelativeLayout;
import com.galveza.view.AYDialogXBaseRelativeLayout;

public final class LayoutDialogxCustomBinding implements ViewBinding {
  @NonNull
  private final AYDialogXBaseRelativeLayout rootView;

  @NonNull
  public final MaxRelativeLayout boxCustom;

  @NonNull
  public final AYDialogXBaseRelativeLayout boxRoot;

  private LayoutDialogxCustomBinding(@NonNull AYDialogXBaseRelativeLayout rootView,
      @NonNull MaxRelativeLayout boxCustom, @NonNull AYDialogXBaseRelativeLayout boxRoot) {
    this.rootView = rootView;
    this.boxCustom = boxCustom;
    this.boxRoot = boxRoot;
  }

  @Override
  @NonNull
  public AYDialogXBaseRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogxCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogxCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialogx_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogxCustomBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.box_custom;
      // Assigning to a MaxRelativeLayout local means a box_custom view of another class throws
      // ClassCastException here rather than taking the missing-view path.
      MaxRelativeLayout boxCustom = rootView.findViewById(id);
      if (boxCustom == null) {
        break missingId;
      }

      // This is taken from the root rather than found by id, so this step cannot break out of the
      // block. A root of another type throws ClassCastException.
      AYDialogXBaseRelativeLayout boxRoot = (AYDialogXBaseRelativeLayout) rootView;

      return new LayoutDialogxCustomBinding((AYDialogXBaseRelativeLayout) rootView, boxCustom,
          boxRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
