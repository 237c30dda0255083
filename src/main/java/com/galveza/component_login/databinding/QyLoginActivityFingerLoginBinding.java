/*
 * Binds the qy_login_activity_finger_login layout to typed view references. Both inflate overloads
 * build the tree from that resource and pass its root to bind. bind finds four required children
 * by ID and keeps them with the root. Callers then use getRoot as content and the public fields to
 * reach the children.
 */
package com.galveza.component_login.databinding;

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

import com.galveza.component_login.R;

public final class QyLoginActivityFingerLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loginAvatar;

  @NonNull
  public final TextView loginName;

  @NonNull
  public final LinearLayout startFinger;

  @NonNull
  public final TextView toLogin;

  private QyLoginActivityFingerLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loginAvatar, @NonNull TextView loginName,
      @NonNull LinearLayout startFinger, @NonNull TextView toLogin) {
    this.rootView = rootView;
    this.loginAvatar = loginAvatar;
    this.loginName = loginName;
    this.startFinger = startFinger;
    this.toLogin = toLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginActivityFingerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginActivityFingerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // is left to the step below, so the layout root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.qy_login_activity_finger_login, parent, false);
    // When this is true the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginActivityFingerLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID, in this order, that
    // was not found.
    missingId: {
      id = R.id.login_avatar;
      ImageView loginAvatar = rootView.findViewById(id);
      if (loginAvatar == null) {
        break missingId;
      }

      id = R.id.login_name;
      TextView loginName = rootView.findViewById(id);
      if (loginName == null) {
        break missingId;
      }

      id = R.id.start_finger;
      LinearLayout startFinger = rootView.findViewById(id);
      if (startFinger == null) {
        break missingId;
      }

      id = R.id.to_login;
      TextView toLogin = rootView.findViewById(id);
      if (toLogin == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root itself must be a RelativeLayout or
      // the cast throws a ClassCastException.
      return new QyLoginActivityFingerLoginBinding((RelativeLayout) rootView, loginAvatar, loginName,
          startFinger, toLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
