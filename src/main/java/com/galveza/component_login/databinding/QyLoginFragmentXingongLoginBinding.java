/*
 * Holds typed references to the views of the qy_login_fragment_xingong_login layout, so callers
 * can reach its login fields, checkboxes and button without looking each one up. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds every required child by id
 * and builds the binding, and it can also be called directly on a view that is already inflated.
 * getRoot returns the top ConstraintLayout, which is the view a screen shows as its content.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_login.R;

public final class QyLoginFragmentXingongLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText Pass;

  @NonNull
  public final AutoCompleteTextView cardNumAuto;

  @NonNull
  public final ImageView fbLoginIcon;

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
  public final CheckBox rememberPwd;

  @NonNull
  public final CheckBox rememberUser;

  private QyLoginFragmentXingongLoginBinding(@NonNull ConstraintLayout rootView, @NonNull EditText Pass,
      @NonNull AutoCompleteTextView cardNumAuto, @NonNull ImageView fbLoginIcon,
      @NonNull LinearLayout llAlpha1, @NonNull LinearLayout llAlpha2, @NonNull Button login,
      @NonNull RelativeLayout loginInfo, @NonNull LinearLayout loginPwd,
      @NonNull LinearLayout loginUser, @NonNull CheckBox rememberPwd,
      @NonNull CheckBox rememberUser) {
    this.rootView = rootView;
    this.Pass = Pass;
    this.cardNumAuto = cardNumAuto;
    this.fbLoginIcon = fbLoginIcon;
    this.llAlpha1 = llAlpha1;
    this.llAlpha2 = llAlpha2;
    this.login = login;
    this.loginInfo = loginInfo;
    this.loginPwd = loginPwd;
    this.loginUser = loginUser;
    this.rememberPwd = rememberPwd;
    this.rememberUser = rememberUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentXingongLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentXingongLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so the call returns the
    // inflated root rather than the parent. When attachToParent is true, parent must not be null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.qy_login_fragment_xingong_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginFragmentXingongLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are absent only the first one in
      // this sequence is reported. findViewById searches the whole subtree of rootView, not just
      // its direct children.
      id = R.id.Pass;
      EditText Pass = rootView.findViewById(id);
      if (Pass == null) {
        break missingId;
      }

      id = R.id.cardNumAuto;
      AutoCompleteTextView cardNumAuto = rootView.findViewById(id);
      if (cardNumAuto == null) {
        break missingId;
      }

      id = R.id.fb_login_icon;
      ImageView fbLoginIcon = rootView.findViewById(id);
      if (fbLoginIcon == null) {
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

      id = R.id.remember_pwd;
      CheckBox rememberPwd = rootView.findViewById(id);
      if (rememberPwd == null) {
        break missingId;
      }

      id = R.id.remember_user;
      CheckBox rememberUser = rootView.findViewById(id);
      if (rememberUser == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast expects the layout's root to be a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new QyLoginFragmentXingongLoginBinding((ConstraintLayout) rootView, Pass, cardNumAuto,
          fbLoginIcon, llAlpha1, llAlpha2, login, loginInfo, loginPwd, loginUser, rememberPwd,
          rememberUser);
    }
    // id still holds the last id that was tried. getResourceName turns it into its full
    // package:id/name form, so a missing remember_pwd checkbox gives a message ending in
    // id/remember_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
