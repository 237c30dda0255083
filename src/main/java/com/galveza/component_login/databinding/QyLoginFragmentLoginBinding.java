/*
 * Wraps the views of the qy_login_fragment_login layout in one object, so callers reach them
 * through typed final fields instead of repeated lookups. Either inflate overload builds the view
 * tree and hands it to bind, or a caller can call bind directly on a tree that already exists.
 * bind looks up each required view by ID in a fixed order and throws at the first one that is
 * absent. When all are found, it passes them in a single call to the private constructor. After
 * that the object only holds references: it keeps no other state and does not touch the views.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.CommonTabLayout;
import com.galveza.component_login.R;
import com.galveza.component_login.view.AYAutoCompleteView;
import com.galveza.fontlib.IconTextView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once a caller holds one.
 */
public final class QyLoginFragmentLoginBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; it is the same object as fragmentLoginLayout, because
   * bind passes the root cast to RelativeLayout for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AYAutoCompleteView Pass;

  @NonNull
  public final AYAutoCompleteView cardNumAuto;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final IconTextView codeDeleteIcon;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AYAutoCompleteView etPhone;

  @NonNull
  public final TextView findPassword;

  /**
   * Not found by ID: bind fills it with the root view itself, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final RelativeLayout fragmentLoginLayout;

  @NonNull
  public final FrameLayout fragmentLoginRelativeLayout;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llLoginCard;

  @NonNull
  public final AVLoadingIndicatorView loading;

  @NonNull
  public final Button login;

  @NonNull
  public final ImageView loginArrowIcon;

  @NonNull
  public final RelativeLayout loginAuthLayout;

  @NonNull
  public final LinearLayout loginAuthThirdLl;

  @NonNull
  public final IconTextView loginAuthTipsArrowTv;

  @NonNull
  public final RelativeLayout loginAuthTipsRl;

  @NonNull
  public final TextView loginAuthTipsTv;

  @NonNull
  public final TextView loginChooseLanguageChineseTv;

  @NonNull
  public final LinearLayout loginChooseLanguageCurrentLayout;

  @NonNull
  public final TextView loginChooseLanguageCurrentNameTv;

  @NonNull
  public final TextView loginChooseLanguageEnTv;

  @NonNull
  public final TextView loginChooseLanguageJaTv;

  @NonNull
  public final LinearLayout loginChooseLanguageLayout;

  @NonNull
  public final LinearLayout loginCode;

  @NonNull
  public final IconTextView loginDeleteIcon;

  @NonNull
  public final ImageView loginDingding;

  @NonNull
  public final RelativeLayout loginInfo;

  @NonNull
  public final LinearLayout loginPasswordLayout;

  @NonNull
  public final LinearLayout loginPhone;

  @NonNull
  public final ImageView loginQq;

  @NonNull
  public final LinearLayout loginRegisterPwdLayout;

  @NonNull
  public final LinearLayout loginUserNameLayout;

  @NonNull
  public final ImageView loginWechat;

  @NonNull
  public final IconTextView passDeleteIcon;

  @NonNull
  public final CheckBox passwordShowIcon;

  @NonNull
  public final ImageView phoneArrow;

  @NonNull
  public final IconTextView phoneDeleteIcon;

  @NonNull
  public final LinearLayout rlAgreement;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final CommonTabLayout tab;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView userRegister;

  /**
   * Only bind calls this. The argument order must match that call exactly, because many parameters
   * share a type, such as the LinearLayout, TextView and ImageView ones, and a swap would still
   * compile but attach the wrong view to a field.
   */
  private QyLoginFragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull AYAutoCompleteView Pass,
      @NonNull AYAutoCompleteView cardNumAuto, @NonNull CheckBox checkboxAgreement,
      @NonNull ImageView circle, @NonNull IconTextView codeDeleteIcon, @NonNull AppCompatEditText etCode,
      @NonNull AYAutoCompleteView etPhone, @NonNull TextView findPassword,
      @NonNull RelativeLayout fragmentLoginLayout,
      @NonNull FrameLayout fragmentLoginRelativeLayout, @NonNull LinearLayout llLogin,
      @NonNull LinearLayout llLoginCard, @NonNull AVLoadingIndicatorView loading, @NonNull Button login,
      @NonNull ImageView loginArrowIcon, @NonNull RelativeLayout loginAuthLayout,
      @NonNull LinearLayout loginAuthThirdLl, @NonNull IconTextView loginAuthTipsArrowTv,
      @NonNull RelativeLayout loginAuthTipsRl, @NonNull TextView loginAuthTipsTv,
      @NonNull TextView loginChooseLanguageChineseTv,
      @NonNull LinearLayout loginChooseLanguageCurrentLayout,
      @NonNull TextView loginChooseLanguageCurrentNameTv, @NonNull TextView loginChooseLanguageEnTv,
      @NonNull TextView loginChooseLanguageJaTv, @NonNull LinearLayout loginChooseLanguageLayout,
      @NonNull LinearLayout loginCode, @NonNull IconTextView loginDeleteIcon,
      @NonNull ImageView loginDingding, @NonNull RelativeLayout loginInfo,
      @NonNull LinearLayout loginPasswordLayout, @NonNull LinearLayout loginPhone,
      @NonNull ImageView loginQq, @NonNull LinearLayout loginRegisterPwdLayout,
      @NonNull LinearLayout loginUserNameLayout, @NonNull ImageView loginWechat,
      @NonNull IconTextView passDeleteIcon, @NonNull CheckBox passwordShowIcon,
      @NonNull ImageView phoneArrow, @NonNull IconTextView phoneDeleteIcon,
      @NonNull LinearLayout rlAgreement, @NonNull ScrollView scroll, @NonNull CommonTabLayout tab,
      @NonNull TextView tvAgreement, @NonNull TextView tvCode, @NonNull TextView userRegister) {
    // These are plain assignments with no checks; that the fields are non-null rests on bind
    // having checked each view first.
    this.rootView = rootView;
    this.Pass = Pass;
    this.cardNumAuto = cardNumAuto;
    this.checkboxAgreement = checkboxAgreement;
    this.circle = circle;
    this.codeDeleteIcon = codeDeleteIcon;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.findPassword = findPassword;
    this.fragmentLoginLayout = fragmentLoginLayout;
    this.fragmentLoginRelativeLayout = fragmentLoginRelativeLayout;
    this.llLogin = llLogin;
    this.llLoginCard = llLoginCard;
    this.loading = loading;
    this.login = login;
    this.loginArrowIcon = loginArrowIcon;
    this.loginAuthLayout = loginAuthLayout;
    this.loginAuthThirdLl = loginAuthThirdLl;
    this.loginAuthTipsArrowTv = loginAuthTipsArrowTv;
    this.loginAuthTipsRl = loginAuthTipsRl;
    this.loginAuthTipsTv = loginAuthTipsTv;
    this.loginChooseLanguageChineseTv = loginChooseLanguageChineseTv;
    this.loginChooseLanguageCurrentLayout = loginChooseLanguageCurrentLayout;
    this.loginChooseLanguageCurrentNameTv = loginChooseLanguageCurrentNameTv;
    this.loginChooseLanguageEnTv = loginChooseLanguageEnTv;
    this.loginChooseLanguageJaTv = loginChooseLanguageJaTv;
    this.loginChooseLanguageLayout = loginChooseLanguageLayout;
    this.loginCode = loginCode;
    this.loginDeleteIcon = loginDeleteIcon;
    this.loginDingding = loginDingding;
    this.loginInfo = loginInfo;
    this.loginPasswordLayout = loginPasswordLayout;
    this.loginPhone = loginPhone;
    this.loginQq = loginQq;
    this.loginRegisterPwdLayout = loginRegisterPwdLayout;
    this.loginUserNameLayout = loginUserNameLayout;
    this.loginWechat = loginWechat;
    this.passDeleteIcon = passDeleteIcon;
    this.passwordShowIcon = passwordShowIcon;
    this.phoneArrow = phoneArrow;
    this.phoneDeleteIcon = phoneDeleteIcon;
    this.rlAgreement = rlAgreement;
    this.scroll = scroll;
    this.tab = tab;
    this.tvAgreement = tvAgreement;
    this.tvCode = tvCode;
    this.userRegister = userRegister;
  }

  /**
   * Narrows the return type from View to RelativeLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false. The inflater can then use it for
    // the root's layout params but still returns the layout's own root, not the parent, which bind
    // needs because it casts that root to RelativeLayout.
    View root = inflater.inflate(R.layout.qy_login_fragment_login, parent, false);
    // Attaching happens here, after inflation, so that root stays the layout's root view; a true
    // attachToParent therefore needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and checks happen in bind, so a layout that lacks any required ID fails here
    // with a NullPointerException.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout containing every required ID, whether it came
   * from inflate or elsewhere. It throws ClassCastException when the root cast is reached and the
   * root is another type, and NullPointerException naming the first required ID that is absent.
   */
  @NonNull
  public static QyLoginFragmentLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before the lookup, so a break out of this block leaves id
    // holding the ID that was not found, and the code after the block relies on that to name it.
    // For example, if et_code is absent, the first six lookups succeed, the block exits at that
    // step with id equal to R.id.et_code, and no lookup after it runs.
    missingId: {
      id = R.id.Pass;
      // findViewById checks the root and its descendants and returns null when none has this ID;
      // the null test right after it turns that into the failure path.
      AYAutoCompleteView Pass = rootView.findViewById(id);
      if (Pass == null) {
        // break leaves the labeled block at once, skipping every remaining lookup and the
        // constructor call.
        break missingId;
      }

      id = R.id.cardNumAuto;
      AYAutoCompleteView cardNumAuto = rootView.findViewById(id);
      if (cardNumAuto == null) {
        break missingId;
      }

      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.code_delete_icon;
      IconTextView codeDeleteIcon = rootView.findViewById(id);
      if (codeDeleteIcon == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AYAutoCompleteView etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.find_password;
      TextView findPassword = rootView.findViewById(id);
      if (findPassword == null) {
        break missingId;
      }

      // Uses the root itself instead of a lookup, so there is no ID check here. The cast throws
      // ClassCastException if the layout's root is not a RelativeLayout, and it runs only after
      // the eight lookups above have succeeded.
      RelativeLayout fragmentLoginLayout = (RelativeLayout) rootView;

      id = R.id.fragment_login_relative_layout;
      FrameLayout fragmentLoginRelativeLayout = rootView.findViewById(id);
      if (fragmentLoginRelativeLayout == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_login_card;
      LinearLayout llLoginCard = rootView.findViewById(id);
      if (llLoginCard == null) {
        break missingId;
      }

      id = R.id.loading;
      AVLoadingIndicatorView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_arrow_icon;
      ImageView loginArrowIcon = rootView.findViewById(id);
      if (loginArrowIcon == null) {
        break missingId;
      }

      id = R.id.login_auth_layout;
      RelativeLayout loginAuthLayout = rootView.findViewById(id);
      if (loginAuthLayout == null) {
        break missingId;
      }

      id = R.id.login_auth_third_ll;
      LinearLayout loginAuthThirdLl = rootView.findViewById(id);
      if (loginAuthThirdLl == null) {
        break missingId;
      }

      id = R.id.login_auth_tips_arrow_tv;
      IconTextView loginAuthTipsArrowTv = rootView.findViewById(id);
      if (loginAuthTipsArrowTv == null) {
        break missingId;
      }

      id = R.id.login_auth_tips_rl;
      RelativeLayout loginAuthTipsRl = rootView.findViewById(id);
      if (loginAuthTipsRl == null) {
        break missingId;
      }

      id = R.id.login_auth_tips_tv;
      TextView loginAuthTipsTv = rootView.findViewById(id);
      if (loginAuthTipsTv == null) {
        break missingId;
      }

      id = R.id.login_choose_language_chinese_tv;
      TextView loginChooseLanguageChineseTv = rootView.findViewById(id);
      if (loginChooseLanguageChineseTv == null) {
        break missingId;
      }

      id = R.id.login_choose_language_current_layout;
      LinearLayout loginChooseLanguageCurrentLayout = rootView.findViewById(id);
      if (loginChooseLanguageCurrentLayout == null) {
        break missingId;
      }

      id = R.id.login_choose_language_current_name_tv;
      TextView loginChooseLanguageCurrentNameTv = rootView.findViewById(id);
      if (loginChooseLanguageCurrentNameTv == null) {
        break missingId;
      }

      id = R.id.login_choose_language_en_tv;
      TextView loginChooseLanguageEnTv = rootView.findViewById(id);
      if (loginChooseLanguageEnTv == null) {
        break missingId;
      }

      id = R.id.login_choose_language_ja_tv;
      TextView loginChooseLanguageJaTv = rootView.findViewById(id);
      if (loginChooseLanguageJaTv == null) {
        break missingId;
      }

      id = R.id.login_choose_language_layout;
      LinearLayout loginChooseLanguageLayout = rootView.findViewById(id);
      if (loginChooseLanguageLayout == null) {
        break missingId;
      }

      id = R.id.login_code;
      LinearLayout loginCode = rootView.findViewById(id);
      if (loginCode == null) {
        break missingId;
      }

      id = R.id.login_delete_icon;
      IconTextView loginDeleteIcon = rootView.findViewById(id);
      if (loginDeleteIcon == null) {
        break missingId;
      }

      id = R.id.login_dingding;
      ImageView loginDingding = rootView.findViewById(id);
      if (loginDingding == null) {
        break missingId;
      }

      id = R.id.login_info;
      RelativeLayout loginInfo = rootView.findViewById(id);
      if (loginInfo == null) {
        break missingId;
      }

      id = R.id.login_password_layout;
      LinearLayout loginPasswordLayout = rootView.findViewById(id);
      if (loginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.login_phone;
      LinearLayout loginPhone = rootView.findViewById(id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.login_qq;
      ImageView loginQq = rootView.findViewById(id);
      if (loginQq == null) {
        break missingId;
      }

      id = R.id.login_register_pwd_layout;
      LinearLayout loginRegisterPwdLayout = rootView.findViewById(id);
      if (loginRegisterPwdLayout == null) {
        break missingId;
      }

      id = R.id.login_user_name_layout;
      LinearLayout loginUserNameLayout = rootView.findViewById(id);
      if (loginUserNameLayout == null) {
        break missingId;
      }

      id = R.id.login_wechat;
      ImageView loginWechat = rootView.findViewById(id);
      if (loginWechat == null) {
        break missingId;
      }

      id = R.id.pass_delete_icon;
      IconTextView passDeleteIcon = rootView.findViewById(id);
      if (passDeleteIcon == null) {
        break missingId;
      }

      id = R.id.password_show_icon;
      CheckBox passwordShowIcon = rootView.findViewById(id);
      if (passwordShowIcon == null) {
        break missingId;
      }

      id = R.id.phone_arrow;
      ImageView phoneArrow = rootView.findViewById(id);
      if (phoneArrow == null) {
        break missingId;
      }

      id = R.id.phone_delete_icon;
      IconTextView phoneDeleteIcon = rootView.findViewById(id);
      if (phoneDeleteIcon == null) {
        break missingId;
      }

      id = R.id.rl_agreement;
      LinearLayout rlAgreement = rootView.findViewById(id);
      if (rlAgreement == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tab;
      CommonTabLayout tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.user_register;
      TextView userRegister = rootView.findViewById(id);
      if (userRegister == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view, so each argument is non-null. The root
      // is cast again for rootView, which makes it the same object as fragmentLoginLayout.
      return new QyLoginFragmentLoginBinding((RelativeLayout) rootView, Pass, cardNumAuto,
          checkboxAgreement, circle, codeDeleteIcon, etCode, etPhone, findPassword,
          fragmentLoginLayout, fragmentLoginRelativeLayout, llLogin, llLoginCard, loading, login,
          loginArrowIcon, loginAuthLayout, loginAuthThirdLl, loginAuthTipsArrowTv, loginAuthTipsRl,
          loginAuthTipsTv, loginChooseLanguageChineseTv, loginChooseLanguageCurrentLayout,
          loginChooseLanguageCurrentNameTv, loginChooseLanguageEnTv, loginChooseLanguageJaTv,
          loginChooseLanguageLayout, loginCode, loginDeleteIcon, loginDingding, loginInfo,
          loginPasswordLayout, loginPhone, loginQq, loginRegisterPwdLayout, loginUserNameLayout,
          loginWechat, passDeleteIcon, passwordShowIcon, phoneArrow, phoneDeleteIcon, rlAgreement,
          scroll, tab, tvAgreement, tvCode, userRegister);
    }
    // Turns the numeric ID left in id into its resource name, in package:type/entry form, so the
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
