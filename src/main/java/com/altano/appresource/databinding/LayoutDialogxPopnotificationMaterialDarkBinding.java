/*
 * Wraps the dark Material pop-notification layout so its views can be used as typed fields instead
 * of repeated lookups. Both inflate overloads end in bind. bind searches the inflated tree for
 * each required id. It either builds an instance holding the six views plus the root, or throws a
 * NullPointerException naming the first id it could not find. Every field is final, so each keeps
 * pointing at the view found at bind time.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;
import com.kongzue.dialogx.util.views.MaxLinearLayout;
import com.galveza.view.AYDialogXBaseRelativeLayout;

public final class LayoutDialogxPopnotificationMaterialDarkBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is the same object as boxRoot because
   * bind passes the cast root for both constructor arguments.
   */
  @NonNull
  private final AYDialogXBaseRelativeLayout rootView;

  @NonNull
  public final MaxLinearLayout boxBody;

  @NonNull
  public final RelativeLayout boxCustom;

  @NonNull
  public final AYDialogXBaseRelativeLayout boxRoot;

  @NonNull
  public final ImageView imgDialogxPopIcon;

  @NonNull
  public final TextView txtDialogxButton;

  @NonNull
  public final TextView txtDialogxPopMessage;

  @NonNull
  public final TextView txtDialogxPopTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private LayoutDialogxPopnotificationMaterialDarkBinding(@NonNull AYDialogXBaseRelativeLayout rootView,
      @NonNull MaxLinearLayout boxBody, @NonNull RelativeLayout boxCustom,
      @NonNull AYDialogXBaseRelativeLayout boxRoot, @NonNull ImageView imgDialogxPopIcon,
      @NonNull TextView txtDialogxButton, @NonNull TextView txtDialogxPopMessage,
      @NonNull TextView txtDialogxPopTitle) {
    this.rootView = rootView;
    this.boxBody = boxBody;
    this.boxCustom = boxCustom;
    this.boxRoot = boxRoot;
    this.imgDialogxPopIcon = imgDialogxPopIcon;
    this.txtDialogxButton = txtDialogxButton;
    this.txtDialogxPopMessage = txtDialogxPopMessage;
    this.txtDialogxPopTitle = txtDialogxPopTitle;
  }

  @Override
  @NonNull
  public AYDialogXBaseRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogxPopnotificationMaterialDarkBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogxPopnotificationMaterialDarkBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout params while this method
    // decides attachment itself; when attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_dialogx_popnotification_material_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogxPopnotificationMaterialDarkBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error.
    int id;
    missingId: {
      id = R.id.box_body;
      MaxLinearLayout boxBody = rootView.findViewById(id);
      if (boxBody == null) {
        break missingId;
      }

      id = R.id.box_custom;
      RelativeLayout boxCustom = rootView.findViewById(id);
      if (boxCustom == null) {
        break missingId;
      }

      // The root is itself the box_root view, so no lookup is needed; a root of any other class
      // makes this cast throw ClassCastException rather than the missing-view error.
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

      id = R.id.txt_dialogx_pop_message;
      TextView txtDialogxPopMessage = rootView.findViewById(id);
      if (txtDialogxPopMessage == null) {
        break missingId;
      }

      id = R.id.txt_dialogx_pop_title;
      TextView txtDialogxPopTitle = rootView.findViewById(id);
      if (txtDialogxPopTitle == null) {
        break missingId;
      }

      return new LayoutDialogxPopnotificationMaterialDarkBinding(boxRoot, boxBody, boxCustom,
          boxRoot, imgDialogxPopIcon, txtDialogxButton, txtDialogxPopMessage, txtDialogxPopTitle);
    }
    // id still holds the value last assigned before the break, which is the failed one; for
    // example, if box_body is found but box_custom is not, the message names box_custom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
