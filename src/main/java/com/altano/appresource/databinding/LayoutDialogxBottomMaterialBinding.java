/*
 * Binds the layout_dialogx_bottom_material layout. Its root is an AYDialogXBaseRelativeLayout, and
 * its twelve required children include RelativeLayout and LinearLayout containers, a
 * BottomDialogScrollView, an ImageView and five TextViews. inflate builds the tree and passes it
 * to bind, which resolves the twelve ids in a fixed order and stops at the first missing one.
 * Every field is final and is set once by the private constructor, which bind calls only after all
 * checks pass.
 */
package com.altano.appresource.databinding;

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

import com.altano.appresource.R;
import com.kongzue.dialogx.util.views.BottomDialogScrollView;
import com.kongzue.dialogx.util.views.MaxRelativeLayout;
import com.galveza.view.AYDialogXBaseRelativeLayout;

public final class LayoutDialogxBottomMaterialBinding implements ViewBinding {
  @NonNull
  private final AYDialogXBaseRelativeLayout rootView;

  @NonNull
  public final MaxRelativeLayout bkg;

  @NonNull
  public final RelativeLayout boxBkg;

  @NonNull
  public final LinearLayout boxContent;

  @NonNull
  public final RelativeLayout boxCustom;

  @NonNull
  public final RelativeLayout boxList;

  /**
   * Points at the same object as rootView, because bind takes it from the root rather than looking
   * up an id.
   */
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

  /**
   * Typed as BottomDialogScrollView, so a view of another class under R.id.scrollView makes the
   * assignment in bind throw ClassCastException instead of reaching the missing-view message.
   */
  @NonNull
  public final BottomDialogScrollView scrollView;

  @NonNull
  public final TextView txtDialogTip;

  @NonNull
  public final TextView txtDialogTitle;

  private LayoutDialogxBottomMaterialBinding(@NonNull AYDialogXBaseRelativeLayout rootView,
      @NonNull MaxRelativeLayout bkg, @NonNull RelativeLayout boxBkg,
      @NonNull LinearLayout boxContent, @NonNull RelativeLayout boxCustom,
      @NonNull RelativeLayout boxList, @NonNull AYDialogXBaseRelativeLayout boxRoot,
      @NonNull TextView btnSelectNegative, @NonNull TextView btnSelectOther,
      @NonNull TextView btnSelectPositive, @NonNull ImageView imgTab,
      @NonNull BottomDialogScrollView scrollView, @NonNull TextView txtDialogTip,
      @NonNull TextView txtDialogTitle) {
    this.rootView = rootView;
    this.bkg = bkg;
    this.boxBkg = boxBkg;
    this.boxContent = boxContent;
    this.boxCustom = boxCustom;
    this.boxList = boxList;
    this.boxRoot = boxRoot;
    this.btnSelectNegative = btnSelectNegative;
    this.btnSelectOther = btnSelectOther;
    this.btnSelectPositive = btnSelectPositive;
    this.imgTab = imgTab;
    this.scrollView = scrollView;
    this.txtDialogTip = txtDialogTip;
    this.txtDialogTitle = txtDialogTitle;
  }

  @Override
  @NonNull
  public AYDialogXBaseRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogxBottomMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogxBottomMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialogx_bottom_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogxBottomMaterialBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the id of the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order and the first null wins. When several views are missing, the
      // exception names only the earliest one in this sequence, so reordering the steps changes
      // which id is reported.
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

      // There is no findViewById here: the root view itself serves as boxRoot. At this point id
      // still holds R.id.box_list, and a root that is not an AYDialogXBaseRelativeLayout fails
      // with ClassCastException rather than the missing-view message.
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

      // The root is cast a second time for the rootView parameter, and both casts yield the same
      // reference.
      return new LayoutDialogxBottomMaterialBinding((AYDialogXBaseRelativeLayout) rootView, bkg,
          boxBkg, boxContent, boxCustom, boxList, boxRoot, btnSelectNegative, btnSelectOther,
          btnSelectPositive, imgTab, scrollView, txtDialogTip, txtDialogTitle);
    }
    // If every view up to img_tab exists but scrollView does not, id is R.id.scrollView and the
    // message is "Missing required view with ID: " followed by a name ending in id/scrollView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
