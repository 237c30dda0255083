/*
 * Binds the layout_dialogx_fullscreen layout, whose root is a FrameLayout. Unlike the other dialog
 * bindings in this package, boxRoot comes from a lookup by R.id.box_root rather than a cast of the
 * root. inflate builds the tree, and bind checks five ids in order and then either returns the
 * binding or throws a NullPointerException naming the first absent id.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;
import com.kongzue.dialogx.util.views.ActivityScreenShotImageView;
import com.kongzue.dialogx.util.views.MaxRelativeLayout;
import com.galveza.view.AYDialogXBaseRelativeLayout;

public final class LayoutDialogxFullscreenBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so bind's cast fails with ClassCastException for a root of any other
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaxRelativeLayout bkg;

  @NonNull
  public final RelativeLayout boxBkg;

  @NonNull
  public final RelativeLayout boxCustom;

  @NonNull
  public final AYDialogXBaseRelativeLayout boxRoot;

  @NonNull
  public final ActivityScreenShotImageView imgZoomActivity;

  private LayoutDialogxFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull MaxRelativeLayout bkg, @NonNull RelativeLayout boxBkg,
      @NonNull RelativeLayout boxCustom, @NonNull AYDialogXBaseRelativeLayout boxRoot,
      @NonNull ActivityScreenShotImageView imgZoomActivity) {
    this.rootView = rootView;
    this.bkg = bkg;
    this.boxBkg = boxBkg;
    this.boxCustom = boxCustom;
    this.boxRoot = boxRoot;
    this.imgZoomActivity = imgZoomActivity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogxFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogxFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialogx_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogxFullscreenBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the id of the view that was not found.
    int id;
    missingId: {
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

      id = R.id.box_custom;
      RelativeLayout boxCustom = rootView.findViewById(id);
      if (boxCustom == null) {
        break missingId;
      }

      // Found by id like the other children, so a layout without box_root takes the break path
      // with id set to R.id.box_root.
      id = R.id.box_root;
      AYDialogXBaseRelativeLayout boxRoot = rootView.findViewById(id);
      if (boxRoot == null) {
        break missingId;
      }

      id = R.id.img_zoom_activity;
      ActivityScreenShotImageView imgZoomActivity = rootView.findViewById(id);
      if (imgZoomActivity == null) {
        break missingId;
      }

      return new LayoutDialogxFullscreenBinding((FrameLayout) rootView, bkg, boxBkg, boxCustom,
          boxRoot, imgZoomActivity);
    }
    // For example, if bkg, box_bkg and box_custom are found but box_root is not, the message ends
    // in id/box_root and img_zoom_activity is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
