/*
 * Binds the light Material pop-tip layout. inflate builds the tree from
 * layout_dialogx_poptip_material and hands it to bind. bind checks that box_body, box_custom, the
 * icon, the button and the text view all exist, then returns an instance holding them with the
 * root. A tree lacking any of them produces a NullPointerException naming the first missing id in
 * lookup order.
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
import com.galveza.view.AYDialogXBaseRelativeLayout;

public final class LayoutDialogxPoptipMaterialBinding implements ViewBinding {
  /**
   * Same object as boxRoot; getRoot exposes it under the ViewBinding contract.
   */
  @NonNull
  private final AYDialogXBaseRelativeLayout rootView;

  /**
   * A plain LinearLayout here, so layouts whose box_body is a different class would fail at bind.
   */
  @NonNull
  public final LinearLayout boxBody;

  @NonNull
  public final RelativeLayout boxCustom;

  @NonNull
  public final AYDialogXBaseRelativeLayout boxRoot;

  @NonNull
  public final ImageView imgDialogxPopIcon;

  @NonNull
  public final TextView txtDialogxButton;

  @NonNull
  public final TextView txtDialogxPopText;

  private LayoutDialogxPoptipMaterialBinding(@NonNull AYDialogXBaseRelativeLayout rootView,
      @NonNull LinearLayout boxBody, @NonNull RelativeLayout boxCustom,
      @NonNull AYDialogXBaseRelativeLayout boxRoot, @NonNull ImageView imgDialogxPopIcon,
      @NonNull TextView txtDialogxButton, @NonNull TextView txtDialogxPopText) {
    this.rootView = rootView;
    this.boxBody = boxBody;
    this.boxCustom = boxCustom;
    this.boxRoot = boxRoot;
    this.imgDialogxPopIcon = imgDialogxPopIcon;
    this.txtDialogxButton = txtDialogxButton;
    this.txtDialogxPopText = txtDialogxPopText;
  }

  @Override
  @NonNull
  public AYDialogXBaseRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogxPoptipMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogxPoptipMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; attachment happens below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialogx_poptip_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogxPoptipMaterialBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error.
    int id;
    missingId: {
      id = R.id.box_body;
      LinearLayout boxBody = rootView.findViewById(id);
      if (boxBody == null) {
        break missingId;
      }

      id = R.id.box_custom;
      RelativeLayout boxCustom = rootView.findViewById(id);
      if (boxCustom == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is this class; otherwise bind throws
      // ClassCastException before checking the remaining ids.
      AYDialogXBaseRelativeLayout boxRoot = (AYDialogXBaseRelativeLayout) rootView;

      id = R.id.img_dialogx_pop_icon;
      ImageView imgDialogxPopIcon = rootView.findViewById(id);
      if (imgDialogxPopIcon == null) {
        break missingId;
      }

      id = R.id.txt_dialogx_button;
      TextView txtDialogxButton = rootView.findViewById(id);
      if (txtDialogxButton == null) {
        break missingId;
      }

      // Checked last, so this id is reported only when all four earlier lookups succeeded.
      id = R.id.txt_dialogx_pop_text;
      TextView txtDialogxPopText = rootView.findViewById(id);
      if (txtDialogxPopText == null) {
        break missingId;
      }

      return new LayoutDialogxPoptipMaterialBinding(boxRoot, boxBody, boxCustom, boxRoot,
          imgDialogxPopIcon, txtDialogxButton, txtDialogxPopText);
    }
    // getResourceName turns the failed integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
