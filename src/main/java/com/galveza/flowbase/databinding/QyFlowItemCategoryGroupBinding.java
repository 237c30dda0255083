/*
 * Binds the group-header row layout to its four child views. inflate creates the row unattached,
 * optionally adds it to the parent, and passes the root to bind. bind looks up each id in order
 * and throws a NullPointerException naming the first one that is absent. The constructor is
 * reached only after all four lookups succeed, so every field is non-null.
 */
package com.galveza.flowbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.flowbase.R;

/**
 * View binding for qy_flow_item_category_group.xml (inflate + findViewById).
 */
public final class QyFlowItemCategoryGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as View, so bind accepts any widget with this id.
   */
  @NonNull
  public final View qyFlowitemCategoryGroupCheckRoot;

  @NonNull
  public final ImageView qyFlowitemCategoryGroupCheckLine;

  @NonNull
  public final ImageView qyFlowitemCategoryGroupCheck;

  @NonNull
  public final TextView qyFlowitemCategoryGroupTitle;

  private QyFlowItemCategoryGroupBinding(@NonNull LinearLayout rootView, @NonNull View qyFlowitemCategoryGroupCheckRoot, @NonNull ImageView qyFlowitemCategoryGroupCheckLine, @NonNull ImageView qyFlowitemCategoryGroupCheck, @NonNull TextView qyFlowitemCategoryGroupTitle) {
    this.rootView = rootView;
    this.qyFlowitemCategoryGroupCheckRoot = qyFlowitemCategoryGroupCheckRoot;
    this.qyFlowitemCategoryGroupCheckLine = qyFlowitemCategoryGroupCheckLine;
    this.qyFlowitemCategoryGroupCheck = qyFlowitemCategoryGroupCheck;
    this.qyFlowitemCategoryGroupTitle = qyFlowitemCategoryGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   * The row is added before bind runs, so a bind failure leaves it already attached.
   */
  @NonNull
  public static QyFlowItemCategoryGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_flow_item_category_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast at the return throws ClassCastException after all
   * lookups pass.
   */
  @NonNull
  public static QyFlowItemCategoryGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id still set to that view's id, which the code after
    // the block turns into a resource name for the message.
    missingId: {
      id = R.id.qy_flowitem_category_group_check_root;
      View qyFlowitemCategoryGroupCheckRoot = rootView.findViewById(id);
      if (qyFlowitemCategoryGroupCheckRoot == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_group_check_line;
      ImageView qyFlowitemCategoryGroupCheckLine = rootView.findViewById(id);
      if (qyFlowitemCategoryGroupCheckLine == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_group_check;
      ImageView qyFlowitemCategoryGroupCheck = rootView.findViewById(id);
      if (qyFlowitemCategoryGroupCheck == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_group_title;
      TextView qyFlowitemCategoryGroupTitle = rootView.findViewById(id);
      if (qyFlowitemCategoryGroupTitle == null) {
        break missingId;
      }

      return new QyFlowItemCategoryGroupBinding((LinearLayout) rootView, qyFlowitemCategoryGroupCheckRoot, qyFlowitemCategoryGroupCheckLine, qyFlowitemCategoryGroupCheck, qyFlowitemCategoryGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
