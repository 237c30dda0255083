/*
 * Binds the layout_dialogx_bottom_material_dark layout to typed fields. Its shape matches
 * LayoutDialogxBottomMaterialBinding plus two more required children, the box_button LinearLayout
 * and the space_other_button Space, for fourteen id lookups in all. inflate builds the tree and
 * passes it to bind. bind walks the ids in a fixed order and throws at the first absent one;
 * otherwise it calls the private constructor, so every public field of an instance is non-null.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;
import com.kongzue.dialogx.util.views.BottomDialogScrollView;
import com.kongzue.dialogx.util.views.MaxRelativeLayout;
import com.galveza.view.AYDialogXBaseRelativeLayout;

public final class LayoutDialogxBottomMaterialDarkBinding implements ViewBinding {
  @NonNull
  private final AYDialogXBaseRelativeLayout rootView;

  @NonNull
  public final MaxRelativeLayout bkg;

  @NonNull
  public final RelativeLayout boxBkg;

  @NonNull
  public final LinearLayout boxButton;

  @NonNull
  public final LinearLayout boxContent;

  @NonNull
  public final RelativeLayout boxCustom;

  @NonNull
  public final RelativeLayout boxList;

  @NonNull
  public final AYDialogXBaseRelativeLayout boxRoot;

  @NonNull
  public final TextView btnSelectNegative;

  @NonNull
  public final TextView btnSelectOther;

  @NonNull
  public final TextView btnSelectPositive;

  @NonNull
  public final ImageView imgTab;

  @NonNull
  public final BottomDialogScrollView scrollView;

  /**
   * A Space draws nothing, but bind still treats it as required, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Space spaceOtherButton;

  @NonNull
  public final TextView txtDialogTip;

  @NonNull
  public final TextView txtDialogTitle;

  /**
   * Several parameters share a type, such as the five TextViews and the two LinearLayouts, so
   * swapping two of them would still compile. Keep this order aligned with the call in bind.
   */
  private LayoutDialogxBottomMaterialDarkBinding(@NonNull AYDialogXBaseRelativeLayout rootView,
      @NonNull MaxRelativeLayout bkg, @NonNull RelativeLayout boxBkg,
      @NonNull LinearLayout boxButton, @NonNull LinearLayout boxContent,
      @NonNull RelativeLayout boxCustom, @NonNull RelativeLayout boxList,
      @NonNull AYDialogXBaseRelativeLayout boxRoot, @NonNull TextView btnSelectNegative,
      @NonNull TextView btnSelectOther, @NonNull TextView btnSelectPositive,
      @NonNull ImageView imgTab, @NonNull BottomDialogScrollView scrollView,
      @NonNull Space spaceOtherButton, @NonNull TextView txtDialogTip,
      @NonNull TextView txtDialogTitle) {
    this.rootView = rootView;
    this.bkg = bkg;
    this.boxBkg = boxBkg;
    this.boxButton = boxButton;
    this.boxContent = boxContent;
    this.boxCustom = boxCustom;
    this.boxList = boxList;
    this.boxRoot = boxRoot;
    this.btnSelectNegative = btnSelectNegative;
    this.btnSelectOther = btnSelectOther;
    this.btnSelectPositive = btnSelectPositive;
    this.imgTab = imgTab;
    this.scrollView = scrollView;
    this.spaceOtherButton = spaceOtherButton;
    this.txtDialogTip = txtDialogTip;
    this.txtDialogTitle = txtDialogTitle;
  }

  @Override
  @NonNull
  public AYDialogXBaseRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogxBottomMaterialDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut uses no parent and does not attach, so the root is returned unattached and
    // LayoutInflater ignores its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogxBottomMaterialDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. The addView below does the attaching and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialogx_bottom_material_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogxBottomMaterialDarkBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the id of the view that was not found.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after any break id names exactly the view
      // that failed. The first missing view in this order is the one reported.
      id = R.id.bkg;
      MaxRelativeLayout bkg = rootView.findViewById(id);
      if (bkg == null) {
        break missingId;
      }

      id = R.id.box_bkg;
      RelativeLayout boxBkg = rootView.findViewById(id);
      if (boxBkg == null) {
        break missingId;
      }

      id = R.id.box_button;
      LinearLayout boxButton = rootView.findViewById(id);
      if (boxButton == null) {
        break missingId;
      }

      id = R.id.box_content;
      LinearLayout boxContent = rootView.findViewById(id);
      if (boxContent == null) {
        break missingId;
      }

      id = R.id.box_custom;
      RelativeLayout boxCustom = rootView.findViewById(id);
      if (boxCustom == null) {
        break missingId;
      }

      id = R.id.box_list;
      RelativeLayout boxList = rootView.findViewById(id);
      if (boxList == null) {
        break missingId;
      }

      // boxRoot is the root view itself, cast without a lookup, so it is the same reference as
      // rootView. A root of another type fails here with ClassCastException while id still holds
      // R.id.box_list.
      AYDialogXBaseRelativeLayout boxRoot = (AYDialogXBaseRelativeLayout) rootView;

      id = R.id.btn_selectNegative;
      TextView btnSelectNegative = rootView.findViewById(id);
      if (btnSelectNegative == null) {
        break missingId;
      }

      id = R.id.btn_selectOther;
      TextView btnSelectOther = rootView.findViewById(id);
      if (btnSelectOther == null) {
        break missingId;
      }

      id = R.id.btn_selectPositive;
      TextView btnSelectPositive = rootView.findViewById(id);
      if (btnSelectPositive == null) {
        break missingId;
      }

      id = R.id.img_tab;
      ImageView imgTab = rootView.findViewById(id);
      if (imgTab == null) {
        break missingId;
      }

      id = R.id.scrollView;
      BottomDialogScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // This is checked after scrollView and before the two dialog TextViews, so if both
      // space_other_button and txt_dialog_tip are missing, only space_other_button is reported.
      id = R.id.space_other_button;
      Space spaceOtherButton = rootView.findViewById(id);
      if (spaceOtherButton == null) {
        break missingId;
      }

      id = R.id.txt_dialog_tip;
      TextView txtDialogTip = rootView.findViewById(id);
      if (txtDialogTip == null) {
        break missingId;
      }

      id = R.id.txt_dialog_title;
      TextView txtDialogTitle = rootView.findViewById(id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      return new LayoutDialogxBottomMaterialDarkBinding((AYDialogXBaseRelativeLayout) rootView, bkg,
          boxBkg, boxButton, boxContent, boxCustom, boxList, boxRoot, btnSelectNegative,
          btnSelectOther, btnSelectPositive, imgTab, scrollView, spaceOtherButton, txtDialogTip,
          txtDialogTitle);
    }
    // For example, a layout lacking only box_button breaks after the third lookup with id set to
    // R.id.box_button, and the thrown message ends in id/box_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
