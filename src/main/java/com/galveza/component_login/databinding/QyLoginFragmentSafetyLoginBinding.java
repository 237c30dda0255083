/*
 * Holds references to eleven child views of the safety login layout and to its FrameLayout root,
 * so callers can work with the input fields, checkbox and button without searching the tree.
 * inflate builds the tree and forwards its root to bind. bind looks up each view by id, throws at
 * the first missing one, and otherwise passes all of them to the private constructor, which only
 * stores them. All fields are final, so the binding stays tied to one view tree.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class QyLoginFragmentSafetyLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
  public final TextView passwordCancle;

  @NonNull
  public final CheckBox rememberUser;

  /**
   * Private so that only bind creates instances, after confirming each view exists; the
   * constructor itself only assigns fields.
   */
  private QyLoginFragmentSafetyLoginBinding(@NonNull FrameLayout rootView, @NonNull EditText Pass,
      @NonNull AutoCompleteTextView cardNumAuto, @NonNull ImageView fbLoginIcon,
      @NonNull LinearLayout llAlpha1, @NonNull LinearLayout llAlpha2, @NonNull Button login,
      @NonNull RelativeLayout loginInfo, @NonNull LinearLayout loginPwd,
      @NonNull LinearLayout loginUser, @NonNull TextView passwordCancle,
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
    this.passwordCancle = passwordCancle;
    this.rememberUser = rememberUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentSafetyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent LayoutParams; the caller adds
    // getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentSafetyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated view and not parent, while parent still lets
    // the inflater build suitable LayoutParams for it.
    View root = inflater.inflate(R.layout.qy_login_fragment_safety_login, parent, false);
    // Callers passing true must pass a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginFragmentSafetyLoginBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block skips the return and leaves id at the last id tried. For
    // instance, if Pass and cardNumAuto exist but fb_login_icon does not, the third break leaves
    // id equal to R.id.fb_login_icon, and that name appears in the message.
    missingId: {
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

      id = R.id.password_cancle;
      TextView passwordCancle = rootView.findViewById(id);
      if (passwordCancle == null) {
        break missingId;
      }

      id = R.id.remember_user;
      CheckBox rememberUser = rootView.findViewById(id);
      if (rememberUser == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views.
      return new QyLoginFragmentSafetyLoginBinding((FrameLayout) rootView, Pass, cardNumAuto,
          fbLoginIcon, llAlpha1, llAlpha2, login, loginInfo, loginPwd, loginUser, passwordCancle,
          rememberUser);
    }
    // getResourceName yields the package:type/entry form of the id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is named; later ids are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
