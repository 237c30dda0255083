/*
 * Binds the qy_login_activity_register layout: a LinearLayout root with a FrameLayout contentPanel
 * and an IconTextView ivBack. inflate produces the tree from the resource, and bind looks up both
 * children, returning a binding only if each is present.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_login.R;
import com.galveza.fontlib.IconTextView;

public final class QyLoginActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentPanel;

  @NonNull
  public final IconTextView ivBack;

  private QyLoginActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentPanel, @NonNull IconTextView ivBack) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs to search and cast.
    View root = inflater.inflate(R.layout.qy_login_activity_register, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so after a break the exception below can
    // name the child that was missing.
    missingId: {
      id = R.id.contentPanel;
      FrameLayout contentPanel = rootView.findViewById(id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.iv_back;
      IconTextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws a ClassCastException, even
      // after both children were found.
      return new QyLoginActivityRegisterBinding((LinearLayout) rootView, contentPanel, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
