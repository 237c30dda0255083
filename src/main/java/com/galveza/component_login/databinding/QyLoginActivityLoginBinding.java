/*
 * Binds the qy_login_activity_login layout, a FrameLayout root holding the loginFragment container
 * and the loginImg image. The inflate overloads create the tree and pass it to bind, which checks
 * that both children exist before constructing the binding.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_login.R;

public final class QyLoginActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loginFragment;

  @NonNull
  public final ImageView loginImg;

  private QyLoginActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loginFragment, @NonNull ImageView loginImg) {
    this.rootView = rootView;
    this.loginFragment = loginFragment;
    this.loginImg = loginImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a root with no parent; the caller attaches it, for example by setting it as the
    // activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_login_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, login_fragment then login_img. If both are absent the exception names
    // login_fragment, since the block is left at the first null.
    missingId: {
      id = R.id.login_fragment;
      FrameLayout loginFragment = rootView.findViewById(id);
      if (loginFragment == null) {
        break missingId;
      }

      id = R.id.login_img;
      ImageView loginImg = rootView.findViewById(id);
      if (loginImg == null) {
        break missingId;
      }

      return new QyLoginActivityLoginBinding((FrameLayout) rootView, loginFragment, loginImg);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
