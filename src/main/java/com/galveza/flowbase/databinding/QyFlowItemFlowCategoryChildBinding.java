/*
 * Holds typed references to the twenty child views of the flow-category child row, built from
 * R.layout.qy_flow_item_flow_category_child. inflate creates the row without letting the inflater
 * attach it, adds it to the parent itself on request, and then defers to bind. bind walks the ids
 * in declaration order and either returns a fully populated instance or throws a
 * NullPointerException naming the first missing id. Compared with QyFlowItemCategoryChildBinding,
 * this row has no unread marker, carries five attribute texts instead of three, and uses ids with
 * the qy_flow_item_flow_category_child prefix.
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
 * View binding for qy_flow_item_flow_category_child.xml (inflate + findViewById).
 */
public final class QyFlowItemFlowCategoryChildBinding implements ViewBinding {
  /**
   * The row's outermost view, returned by getRoot; bind casts whatever root it receives to this
   * type.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as View rather than a concrete widget, so bind only requires the id to exist; any
   * cast to a richer type is left to the caller.
   */
  @NonNull
  public final View qyFlowItemFlowCategoryChildCheckRoot;

  @NonNull
  public final ImageView qyFlowItemFlowCategoryChildCheckLine;

  @NonNull
  public final ImageView qyFlowItemFlowCategoryChildCheck;

  /**
   * Because the field is an ImageView, the layout's view with this id must be an ImageView or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView qyFlowItemFlowCategoryChildPreview;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildMainField;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildFirstField;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildSecondField;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildThirdField;

  @NonNull
  public final LinearLayout qyFlowItemFlowCategoryChildControlLayout;

  @NonNull
  public final LinearLayout qyFlowItemFlowCategoryChildFirstFieldLayout;

  @NonNull
  public final LinearLayout qyFlowItemFlowCategoryChildSecondFieldLayout;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildAttributeText1;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildAttributeText2;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildAttributeText3;

  /**
   * The fourth and fifth attribute texts exist only in this row and not in the category child row,
   * so code shared between the two rows sees three attribute slots there and five here.
   */
  @NonNull
  public final TextView qyFlowItemFlowCategoryChildAttributeText4;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildAttributeText5;

  /**
   * DynamicIconTextView comes from the fontlib module; bind checks it by id in the same way as the
   * plain views.
   */
  @NonNull
  public final DynamicIconTextView qyFlowItemFlowCategoryChildMore;

  @NonNull
  public final RelativeLayout qyFlowItemFlowCategoryChildOperateLayout;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildOperateButton1;

  @NonNull
  public final TextView qyFlowItemFlowCategoryChildOperateButton2;

  /**
   * Private, and reached only from bind once all twenty lookups are non-null; each argument is
   * assigned to the field of the same name with no checks or copies.
   */
  private QyFlowItemFlowCategoryChildBinding(@NonNull LinearLayout rootView, @NonNull View qyFlowItemFlowCategoryChildCheckRoot, @NonNull ImageView qyFlowItemFlowCategoryChildCheckLine, @NonNull ImageView qyFlowItemFlowCategoryChildCheck, @NonNull ImageView qyFlowItemFlowCategoryChildPreview, @NonNull TextView qyFlowItemFlowCategoryChildMainField, @NonNull TextView qyFlowItemFlowCategoryChildFirstField, @NonNull TextView qyFlowItemFlowCategoryChildSecondField, @NonNull TextView qyFlowItemFlowCategoryChildThirdField, @NonNull LinearLayout qyFlowItemFlowCategoryChildControlLayout, @NonNull LinearLayout qyFlowItemFlowCategoryChildFirstFieldLayout, @NonNull LinearLayout qyFlowItemFlowCategoryChildSecondFieldLayout, @NonNull TextView qyFlowItemFlowCategoryChildAttributeText1, @NonNull TextView qyFlowItemFlowCategoryChildAttributeText2, @NonNull TextView qyFlowItemFlowCategoryChildAttributeText3, @NonNull TextView qyFlowItemFlowCategoryChildAttributeText4, @NonNull TextView qyFlowItemFlowCategoryChildAttributeText5, @NonNull DynamicIconTextView qyFlowItemFlowCategoryChildMore, @NonNull RelativeLayout qyFlowItemFlowCategoryChildOperateLayout, @NonNull TextView qyFlowItemFlowCategoryChildOperateButton1, @NonNull TextView qyFlowItemFlowCategoryChildOperateButton2) {
    this.rootView = rootView;
    this.qyFlowItemFlowCategoryChildCheckRoot = qyFlowItemFlowCategoryChildCheckRoot;
    this.qyFlowItemFlowCategoryChildCheckLine = qyFlowItemFlowCategoryChildCheckLine;
    this.qyFlowItemFlowCategoryChildCheck = qyFlowItemFlowCategoryChildCheck;
    this.qyFlowItemFlowCategoryChildPreview = qyFlowItemFlowCategoryChildPreview;
    this.qyFlowItemFlowCategoryChildMainField = qyFlowItemFlowCategoryChildMainField;
    this.qyFlowItemFlowCategoryChildFirstField = qyFlowItemFlowCategoryChildFirstField;
    this.qyFlowItemFlowCategoryChildSecondField = qyFlowItemFlowCategoryChildSecondField;
    this.qyFlowItemFlowCategoryChildThirdField = qyFlowItemFlowCategoryChildThirdField;
    this.qyFlowItemFlowCategoryChildControlLayout = qyFlowItemFlowCategoryChildControlLayout;
    this.qyFlowItemFlowCategoryChildFirstFieldLayout = qyFlowItemFlowCategoryChildFirstFieldLayout;
    this.qyFlowItemFlowCategoryChildSecondFieldLayout = qyFlowItemFlowCategoryChildSecondFieldLayout;
    this.qyFlowItemFlowCategoryChildAttributeText1 = qyFlowItemFlowCategoryChildAttributeText1;
    this.qyFlowItemFlowCategoryChildAttributeText2 = qyFlowItemFlowCategoryChildAttributeText2;
    this.qyFlowItemFlowCategoryChildAttributeText3 = qyFlowItemFlowCategoryChildAttributeText3;
    this.qyFlowItemFlowCategoryChildAttributeText4 = qyFlowItemFlowCategoryChildAttributeText4;
    this.qyFlowItemFlowCategoryChildAttributeText5 = qyFlowItemFlowCategoryChildAttributeText5;
    this.qyFlowItemFlowCategoryChildMore = qyFlowItemFlowCategoryChildMore;
    this.qyFlowItemFlowCategoryChildOperateLayout = qyFlowItemFlowCategoryChildOperateLayout;
    this.qyFlowItemFlowCategoryChildOperateButton1 = qyFlowItemFlowCategoryChildOperateButton1;
    this.qyFlowItemFlowCategoryChildOperateButton2 = qyFlowItemFlowCategoryChildOperateButton2;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout type and returns the stored root,
   * the same object bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is handed to the inflater only for layout params; attachToParent is applied
   * afterwards with addView, which needs a non-null parent. Since addView runs before bind, a
   * layout missing an id is already attached when the NullPointerException is thrown.
   */
  @NonNull
  public static QyFlowItemFlowCategoryChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_flow_item_flow_category_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a recycled or separately inflated row. rootView must be a LinearLayout holding
   * every listed id, or this throws ClassCastException or NullPointerException respectively.
   */
  @NonNull
  public static QyFlowItemFlowCategoryChildBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that its last value survives a break and identifies the
    // failed lookup.
    int id;
    // Each lookup sets id, queries the subtree and breaks out on null. Falling through all twenty
    // reaches the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.qy_flow_item_flow_category_child_check_root;
      // findViewById searches rootView itself and all its descendants and returns the first match,
      // so if the layout repeats an id, whichever view it finds first is bound.
      View qyFlowItemFlowCategoryChildCheckRoot = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildCheckRoot == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_check_line;
      ImageView qyFlowItemFlowCategoryChildCheckLine = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildCheckLine == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_check;
      ImageView qyFlowItemFlowCategoryChildCheck = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildCheck == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_preview;
      ImageView qyFlowItemFlowCategoryChildPreview = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildPreview == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_main_field;
      TextView qyFlowItemFlowCategoryChildMainField = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildMainField == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_first_field;
      TextView qyFlowItemFlowCategoryChildFirstField = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildFirstField == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_second_field;
      TextView qyFlowItemFlowCategoryChildSecondField = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildSecondField == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_third_field;
      TextView qyFlowItemFlowCategoryChildThirdField = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildThirdField == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_control_layout;
      LinearLayout qyFlowItemFlowCategoryChildControlLayout = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildControlLayout == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_first_field_layout;
      LinearLayout qyFlowItemFlowCategoryChildFirstFieldLayout = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildFirstFieldLayout == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_second_field_layout;
      LinearLayout qyFlowItemFlowCategoryChildSecondFieldLayout = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildSecondFieldLayout == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_attribute_text1;
      TextView qyFlowItemFlowCategoryChildAttributeText1 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildAttributeText1 == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_attribute_text2;
      TextView qyFlowItemFlowCategoryChildAttributeText2 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildAttributeText2 == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_attribute_text3;
      TextView qyFlowItemFlowCategoryChildAttributeText3 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildAttributeText3 == null) {
        break missingId;
      }

      // The lookup order decides which missing view is reported. If both attribute_text4 and
      // attribute_text5 were absent, id would hold the text4 id at the break and the message would
      // name only that one.
      id = R.id.qy_flow_item_flow_category_child_attribute_text4;
      TextView qyFlowItemFlowCategoryChildAttributeText4 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildAttributeText4 == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_attribute_text5;
      TextView qyFlowItemFlowCategoryChildAttributeText5 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildAttributeText5 == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_more;
      DynamicIconTextView qyFlowItemFlowCategoryChildMore = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildMore == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_operate_layout;
      RelativeLayout qyFlowItemFlowCategoryChildOperateLayout = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildOperateLayout == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_operate_button1;
      TextView qyFlowItemFlowCategoryChildOperateButton1 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildOperateButton1 == null) {
        break missingId;
      }

      id = R.id.qy_flow_item_flow_category_child_operate_button2;
      TextView qyFlowItemFlowCategoryChildOperateButton2 = rootView.findViewById(id);
      if (qyFlowItemFlowCategoryChildOperateButton2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Many adjacent ones share the TextView
      // or LinearLayout type, so a transposition would compile and bind the wrong views.
      return new QyFlowItemFlowCategoryChildBinding((LinearLayout) rootView, qyFlowItemFlowCategoryChildCheckRoot, qyFlowItemFlowCategoryChildCheckLine, qyFlowItemFlowCategoryChildCheck, qyFlowItemFlowCategoryChildPreview, qyFlowItemFlowCategoryChildMainField, qyFlowItemFlowCategoryChildFirstField, qyFlowItemFlowCategoryChildSecondField, qyFlowItemFlowCategoryChildThirdField, qyFlowItemFlowCategoryChildControlLayout, qyFlowItemFlowCategoryChildFirstFieldLayout, qyFlowItemFlowCategoryChildSecondFieldLayout, qyFlowItemFlowCategoryChildAttributeText1, qyFlowItemFlowCategoryChildAttributeText2, qyFlowItemFlowCategoryChildAttributeText3, qyFlowItemFlowCategoryChildAttributeText4, qyFlowItemFlowCategoryChildAttributeText5, qyFlowItemFlowCategoryChildMore, qyFlowItemFlowCategoryChildOperateLayout, qyFlowItemFlowCategoryChildOperateButton1, qyFlowItemFlowCategoryChildOperateButton2);
    }
    // getResourceName maps the int id back to its package-qualified name, which is readable in a
    // crash log where the raw int is not. The local missingId has the same spelling as the block
    // label but lives in a different namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name. For example, a missing preview gives text
    // ending in id/qy_flow_item_flow_category_child_preview, after the first three lookups have
    // succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
