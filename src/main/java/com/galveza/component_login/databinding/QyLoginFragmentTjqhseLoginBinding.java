/*
 * Binds eleven child views of this login layout, including a BezierView and an
 * AutoCompleteTextView, together with its FrameLayout root. inflate creates the tree and hands the
 * root to bind. bind searches for each view by id, and either throws naming the first absent one
 * or passes them all to the private constructor. Fields are final and never reassigned, so each
 * instance stays tied to the tree it was bound from.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_login.R;
import com.galveza.component_login.view.BezierView;

public final class QyLoginFragmentTjqhseLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText Pass;

  @NonNull
  public final BezierView bezierBg;

  @NonNull
  public final AutoCompleteTextView cardNumAuto;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final LinearLayout llAlpha1;

  @NonNull
  public final LinearLayout llAlpha2;

  @NonNull
  public final Button login;

  @NonNull
  public final RelativeLayout loginInfo;

  @NonNull
  public final LinearLayout loginPwd;

  @NonNull
  public final LinearLayout loginUser;

  @NonNull
  public final TextView logoText;

  /**
   * Only bind calls this, and only after every lookup has succeeded; the constructor stores the
   * references without checks.
   */
  private QyLoginFragmentTjqhseLoginBinding(@NonNull FrameLayout rootView,
      @NonNull EditText Pass, @NonNull BezierView bezierBg,
      @NonNull AutoCompleteTextView cardNumAuto, @NonNull ImageView circle,
      @NonNull LinearLayout llAlpha1, @NonNull LinearLayout llAlpha2, @NonNull Button login,
      @NonNull RelativeLayout loginInfo, @NonNull LinearLayout loginPwd,
      @NonNull LinearLayout loginUser, @NonNull TextView logoText) {
    this.rootView = rootView;
    this.Pass = Pass;
    this.bezierBg = bezierBg;
    this.cardNumAuto = cardNumAuto;
    this.circle = circle;
    this.llAlpha1 = llAlpha1;
    this.llAlpha2 = llAlpha2;
    this.login = login;
    this.loginInfo = loginInfo;
    this.loginPwd = loginPwd;
    this.loginUser = loginUser;
    this.logoText = logoText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentTjqhseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived LayoutParams and no attachment; the caller places getRoot
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentTjqhseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the inflated view itself, while parent, when given,
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.qy_login_fragment_tjqhse_login, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginFragmentTjqhseLoginBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of the block, which skips construction and keeps id at the
    // failing value. For example, with Pass present but bezier_bg absent, the second break leaves
    // id at R.id.bezier_bg, and the message reports that name.
    missingId: {
      id = R.id.Pass;
      EditText Pass = rootView.findViewById(id);
      if (Pass == null) {
        break missingId;
      }

      id = R.id.bezier_bg;
      BezierView bezierBg = rootView.findViewById(id);
      if (bezierBg == null) {
        break missingId;
      }

      id = R.id.cardNumAuto;
      AutoCompleteTextView cardNumAuto = rootView.findViewById(id);
      if (cardNumAuto == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.ll_alpha1;
      LinearLayout llAlpha1 = rootView.findViewById(id);
      if (llAlpha1 == null) {
        break missingId;
      }

      id = R.id.ll_alpha2;
      LinearLayout llAlpha2 = rootView.findViewById(id);
      if (llAlpha2 == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_info;
      RelativeLayout loginInfo = rootView.findViewById(id);
      if (loginInfo == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      LinearLayout loginPwd = rootView.findViewById(id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.login_user;
      LinearLayout loginUser = rootView.findViewById(id);
      if (loginUser == null) {
        break missingId;
      }

      id = R.id.logoText;
      TextView logoText = rootView.findViewById(id);
      if (logoText == null) {
        break missingId;
      }

      // Every one of the eleven lookups returned a view, so all arguments are non-null.
      return new QyLoginFragmentTjqhseLoginBinding((FrameLayout) rootView, Pass, bezierBg,
          cardNumAuto, circle, llAlpha1, llAlpha2, login, loginInfo, loginPwd, loginUser,
          logoText);
    }
    // Resolves the failing id to its package:type/entry name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Stops at the first missing view, so any later missing ids go unreported until this one is
    // present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
