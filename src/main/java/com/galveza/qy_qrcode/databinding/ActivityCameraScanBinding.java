/*
 * View binding for the camera scan layout: inflate builds the view tree, and bind looks up the
 * close icon, the CameraScanView and the TabLayout by id, returning a holder with direct
 * references to them. All three views are required; if any is absent, bind throws and names the
 * first missing id.
 */
package com.galveza.qy_qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.widget.CameraScanView;

public final class ActivityCameraScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconTextView close;

  @NonNull
  public final CameraScanView scannerView;

  @NonNull
  public final TabLayout tbVp;

  private ActivityCameraScanBinding(@NonNull FrameLayout rootView, @NonNull IconTextView close,
      @NonNull CameraScanView scannerView, @NonNull TabLayout tbVp) {
    this.rootView = rootView;
    this.close = close;
    this.scannerView = scannerView;
    this.tbVp = tbVp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the parent only supplies layout parameters;
    // attaching, when asked, is done separately below.
    View root = inflater.inflate(R.layout.activity_camera_scan, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent ends in a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // searched, so the code after the block reports that one.
    missingId: {
      id = R.id.close;
      IconTextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      CameraScanView scannerView = rootView.findViewById(id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.tb_vp;
      TabLayout tbVp = rootView.findViewById(id);
      if (tbVp == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityCameraScanBinding((FrameLayout) rootView, close, scannerView, tbVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
