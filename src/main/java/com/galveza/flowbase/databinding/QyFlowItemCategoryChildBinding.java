/*
 * Binds one row layout to typed view references. inflate builds the row from
 * R.layout.qy_flow_item_category_child without letting the inflater attach it, adds it to the
 * parent on request, and then hands the root to bind. bind looks up each of the nineteen child
 * views by id in a fixed order and stops at the first one that is absent, reporting that view's
 * resource name in a NullPointerException. The private constructor runs only when every lookup
 * succeeds, so an instance never holds a null reference and callers can read the public final
 * fields without checks.
 */
package com.galveza.flowbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.flowbase.R;

/**
 * View binding for qy_flow_item_category_child.xml (inflate + findViewById).
 */
public final class QyFlowItemCategoryChildBinding implements ViewBinding {
  /**
   * Root of the row, the same object passed to bind and cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so any widget type with this id in the layout is accepted; callers that
   * need more than View behavior must cast it themselves.
   */
  @NonNull
  public final View qyFlowitemCategoryChildCheckRoot;

  @NonNull
  public final ImageView qyFlowitemCategoryChildCheckLine;

  @NonNull
  public final ImageView qyFlowitemCategoryChildCheck;

  /**
   * Also held as a plain View; bind checks only that a view with this id exists, not its class.
   */
  @NonNull
  public final View qyFlowitemCategoryChildUnread;

  @NonNull
  public final ImageView qyFlowitemCategoryChildPreview;

  @NonNull
  public final TextView qyFlowitemCategoryChildMainField;

  @NonNull
  public final TextView qyFlowitemCategoryChildFirstField;

  @NonNull
  public final TextView qyFlowitemCategoryChildSecondField;

  @NonNull
  public final TextView qyFlowitemCategoryChildThirdField;

  @NonNull
  public final LinearLayout qyFlowitemCategoryChildControlLayout;

  @NonNull
  public final LinearLayout qyFlowitemCategoryChildFirstFieldLayout;

  @NonNull
  public final LinearLayout qyFlowitemCategoryChildSecondFieldLayout;

  @NonNull
  public final TextView qyFlowitemCategoryChildAttributeText1;

  @NonNull
  public final TextView qyFlowitemCategoryChildAttributeText2;

  @NonNull
  public final TextView qyFlowitemCategoryChildAttributeText3;

  /**
   * DynamicIconTextView comes from the fontlib module, which must be on the classpath for this
   * class to load.
   */
  @NonNull
  public final DynamicIconTextView qyFlowitemCategoryChildMore;

  @NonNull
  public final RelativeLayout qyFlowitemCategoryChildOperateLayout;

  @NonNull
  public final TextView qyFlowitemCategoryChildOperateButton1;

  @NonNull
  public final TextView qyFlowitemCategoryChildOperateButton2;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null; it stores
   * each argument unchanged in the matching field.
   */
  private QyFlowItemCategoryChildBinding(@NonNull LinearLayout rootView, @NonNull View qyFlowitemCategoryChildCheckRoot, @NonNull ImageView qyFlowitemCategoryChildCheckLine, @NonNull ImageView qyFlowitemCategoryChildCheck, @NonNull View qyFlowitemCategoryChildUnread, @NonNull ImageView qyFlowitemCategoryChildPreview, @NonNull TextView qyFlowitemCategoryChildMainField, @NonNull TextView qyFlowitemCategoryChildFirstField, @NonNull TextView qyFlowitemCategoryChildSecondField, @NonNull TextView qyFlowitemCategoryChildThirdField, @NonNull LinearLayout qyFlowitemCategoryChildControlLayout, @NonNull LinearLayout qyFlowitemCategoryChildFirstFieldLayout, @NonNull LinearLayout qyFlowitemCategoryChildSecondFieldLayout, @NonNull TextView qyFlowitemCategoryChildAttributeText1, @NonNull TextView qyFlowitemCategoryChildAttributeText2, @NonNull TextView qyFlowitemCategoryChildAttributeText3, @NonNull DynamicIconTextView qyFlowitemCategoryChildMore, @NonNull RelativeLayout qyFlowitemCategoryChildOperateLayout, @NonNull TextView qyFlowitemCategoryChildOperateButton1, @NonNull TextView qyFlowitemCategoryChildOperateButton2) {
    this.rootView = rootView;
    this.qyFlowitemCategoryChildCheckRoot = qyFlowitemCategoryChildCheckRoot;
    this.qyFlowitemCategoryChildCheckLine = qyFlowitemCategoryChildCheckLine;
    this.qyFlowitemCategoryChildCheck = qyFlowitemCategoryChildCheck;
    this.qyFlowitemCategoryChildUnread = qyFlowitemCategoryChildUnread;
    this.qyFlowitemCategoryChildPreview = qyFlowitemCategoryChildPreview;
    this.qyFlowitemCategoryChildMainField = qyFlowitemCategoryChildMainField;
    this.qyFlowitemCategoryChildFirstField = qyFlowitemCategoryChildFirstField;
    this.qyFlowitemCategoryChildSecondField = qyFlowitemCategoryChildSecondField;
    this.qyFlowitemCategoryChildThirdField = qyFlowitemCategoryChildThirdField;
    this.qyFlowitemCategoryChildControlLayout = qyFlowitemCategoryChildControlLayout;
    this.qyFlowitemCategoryChildFirstFieldLayout = qyFlowitemCategoryChildFirstFieldLayout;
    this.qyFlowitemCategoryChildSecondFieldLayout = qyFlowitemCategoryChildSecondFieldLayout;
    this.qyFlowitemCategoryChildAttributeText1 = qyFlowitemCategoryChildAttributeText1;
    this.qyFlowitemCategoryChildAttributeText2 = qyFlowitemCategoryChildAttributeText2;
    this.qyFlowitemCategoryChildAttributeText3 = qyFlowitemCategoryChildAttributeText3;
    this.qyFlowitemCategoryChildMore = qyFlowitemCategoryChildMore;
    this.qyFlowitemCategoryChildOperateLayout = qyFlowitemCategoryChildOperateLayout;
    this.qyFlowitemCategoryChildOperateButton1 = qyFlowitemCategoryChildOperateButton1;
    this.qyFlowitemCategoryChildOperateButton2 = qyFlowitemCategoryChildOperateButton2;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return type, so callers get the concrete
   * root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach forced to false so the inflater returns the row's own root rather than
   * the parent, while parent is still passed so the root's layout params are resolved against it.
   * When attachToParent is true, parent must be non-null because addView is called on it. The view
   * is added before bind runs, so if an id is missing the exception is thrown after the row is
   * already in the parent.
   */
  @NonNull
  public static QyFlowItemCategoryChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_flow_item_category_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated row, such as a recycled view. rootView must be a LinearLayout, or
   * the final cast throws ClassCastException, and it must contain every required id.
   */
  @NonNull
  public static QyFlowItemCategoryChildBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labeled block so that,
    // after a break, it still names the view that was not found.
    int id;
    // Labeled block used as a single failure exit: every null lookup breaks out to the error code
    // below and skips the return.
    missingId: {
      id = R.id.qy_flowitem_category_child_check_root;
      // findViewById searches rootView and its descendants, so the first view with this id in the
      // subtree is the one bound.
      View qyFlowitemCategoryChildCheckRoot = rootView.findViewById(id);
      if (qyFlowitemCategoryChildCheckRoot == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_check_line;
      ImageView qyFlowitemCategoryChildCheckLine = rootView.findViewById(id);
      if (qyFlowitemCategoryChildCheckLine == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_check;
      ImageView qyFlowitemCategoryChildCheck = rootView.findViewById(id);
      if (qyFlowitemCategoryChildCheck == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_unread;
      View qyFlowitemCategoryChildUnread = rootView.findViewById(id);
      if (qyFlowitemCategoryChildUnread == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_preview;
      ImageView qyFlowitemCategoryChildPreview = rootView.findViewById(id);
      if (qyFlowitemCategoryChildPreview == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_main_field;
      TextView qyFlowitemCategoryChildMainField = rootView.findViewById(id);
      if (qyFlowitemCategoryChildMainField == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_first_field;
      TextView qyFlowitemCategoryChildFirstField = rootView.findViewById(id);
      if (qyFlowitemCategoryChildFirstField == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_second_field;
      TextView qyFlowitemCategoryChildSecondField = rootView.findViewById(id);
      if (qyFlowitemCategoryChildSecondField == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_third_field;
      TextView qyFlowitemCategoryChildThirdField = rootView.findViewById(id);
      if (qyFlowitemCategoryChildThirdField == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_control_layout;
      LinearLayout qyFlowitemCategoryChildControlLayout = rootView.findViewById(id);
      if (qyFlowitemCategoryChildControlLayout == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_first_field_layout;
      LinearLayout qyFlowitemCategoryChildFirstFieldLayout = rootView.findViewById(id);
      if (qyFlowitemCategoryChildFirstFieldLayout == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_second_field_layout;
      LinearLayout qyFlowitemCategoryChildSecondFieldLayout = rootView.findViewById(id);
      if (qyFlowitemCategoryChildSecondFieldLayout == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_attribute_text1;
      TextView qyFlowitemCategoryChildAttributeText1 = rootView.findViewById(id);
      if (qyFlowitemCategoryChildAttributeText1 == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_attribute_text2;
      TextView qyFlowitemCategoryChildAttributeText2 = rootView.findViewById(id);
      if (qyFlowitemCategoryChildAttributeText2 == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_attribute_text3;
      TextView qyFlowitemCategoryChildAttributeText3 = rootView.findViewById(id);
      if (qyFlowitemCategoryChildAttributeText3 == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_more;
      DynamicIconTextView qyFlowitemCategoryChildMore = rootView.findViewById(id);
      if (qyFlowitemCategoryChildMore == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_operate_layout;
      RelativeLayout qyFlowitemCategoryChildOperateLayout = rootView.findViewById(id);
      if (qyFlowitemCategoryChildOperateLayout == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_operate_button1;
      TextView qyFlowitemCategoryChildOperateButton1 = rootView.findViewById(id);
      if (qyFlowitemCategoryChildOperateButton1 == null) {
        break missingId;
      }

      id = R.id.qy_flowitem_category_child_operate_button2;
      TextView qyFlowitemCategoryChildOperateButton2 = rootView.findViewById(id);
      if (qyFlowitemCategoryChildOperateButton2 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The argument order must match the
      // constructor's parameter order exactly, because several neighbors share a type, such as
      // four TextViews in a row, and a swap would still compile.
      return new QyFlowItemCategoryChildBinding((LinearLayout) rootView, qyFlowitemCategoryChildCheckRoot, qyFlowitemCategoryChildCheckLine, qyFlowitemCategoryChildCheck, qyFlowitemCategoryChildUnread, qyFlowitemCategoryChildPreview, qyFlowitemCategoryChildMainField, qyFlowitemCategoryChildFirstField, qyFlowitemCategoryChildSecondField, qyFlowitemCategoryChildThirdField, qyFlowitemCategoryChildControlLayout, qyFlowitemCategoryChildFirstFieldLayout, qyFlowitemCategoryChildSecondFieldLayout, qyFlowitemCategoryChildAttributeText1, qyFlowitemCategoryChildAttributeText2, qyFlowitemCategoryChildAttributeText3, qyFlowitemCategoryChildMore, qyFlowitemCategoryChildOperateLayout, qyFlowitemCategoryChildOperateButton1, qyFlowitemCategoryChildOperateButton2);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry for the
    // message. The local named missingId is separate from the block label of the same name, since
    // labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a view fails on the first absent id in lookup order. For example, if only
    // the unread view were missing, the first three lookups would succeed and the message would
    // end with id/qy_flowitem_category_child_unread.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
