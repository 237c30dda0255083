/*
 * Binds the qy_login_fragment_bind layout, a RelativeLayout root with seventeen required children:
 * an AYTitleLayout, two AYAutoCompleteView inputs, a Button, four ImageViews, an IconTextView, six
 * RelativeLayout containers and two TextViews. Both inflate overloads build the tree and pass its
 * root to bind. bind looks up each child by ID and either returns a binding holding them all or
 * throws a NullPointerException naming the first absent ID. Callers use getRoot as the view and
 * the public fields to reach the children.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.AYTitleLayout;
import com.galveza.component_login.R;
import com.galveza.component_login.view.AYAutoCompleteView;
import com.galveza.fontlib.IconTextView;

public final class QyLoginFragmentBindBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the narrowed RelativeLayout type, so callers can use it
   * without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final AYTitleLayout ayTitle;

  @NonNull
  public final Button btBindLogin;

  @NonNull
  public final ImageView connectIcon;

  /**
   * etPassword and etUser share the AYAutoCompleteView type from this module's view package; each
   * is found by its own ID, et_password and et_user.
   */
  @NonNull
  public final AYAutoCompleteView etPassword;

  @NonNull
  public final AYAutoCompleteView etUser;

  @NonNull
  public final IconTextView itvDelete;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView galvezaIcon;

  /**
   * The six RelativeLayout fields from rlArrow to rlUser are containers inside rootView found by
   * ID. They are distinct from the root itself, which bind casts separately.
   */
  @NonNull
  public final RelativeLayout rlArrow;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlUser;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvNotice;

  /**
   * Private; bind passes the root and then the seventeen children in the order it looked them up.
   */
  private QyLoginFragmentBindBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView authIcon, @NonNull AYTitleLayout ayTitle, @NonNull Button btBindLogin,
      @NonNull ImageView connectIcon, @NonNull AYAutoCompleteView etPassword,
      @NonNull AYAutoCompleteView etUser, @NonNull IconTextView itvDelete,
      @NonNull ImageView ivArrowDown, @NonNull ImageView galvezaIcon,
      @NonNull RelativeLayout rlArrow, @NonNull RelativeLayout rlDelete,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlIcon,
      @NonNull RelativeLayout rlPassword, @NonNull RelativeLayout rlUser,
      @NonNull TextView tvAgreement, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.authIcon = authIcon;
    this.ayTitle = ayTitle;
    this.btBindLogin = btBindLogin;
    this.connectIcon = connectIcon;
    this.etPassword = etPassword;
    this.etUser = etUser;
    this.itvDelete = itvDelete;
    this.ivArrowDown = ivArrowDown;
    this.galvezaIcon = galvezaIcon;
    this.rlArrow = rlArrow;
    this.rlDelete = rlDelete;
    this.rlHeader = rlHeader;
    this.rlIcon = rlIcon;
    this.rlPassword = rlPassword;
    this.rlUser = rlUser;
    this.tvAgreement = tvAgreement;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the caller must place the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params for the root here. attachToRoot stays false so
    // the inflater returns the root, not the parent.
    View root = inflater.inflate(R.layout.qy_login_fragment_bind, parent, false);
    // A true flag demands a non-null parent; with null, addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginFragmentBindBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so when a lookup returns null the break
    // exits with id naming that view. If both rl_header and tv_notice are missing, for example,
    // rl_header is reported because it is checked first.
    missingId: {
      id = R.id.auth_icon;
      ImageView authIcon = rootView.findViewById(id);
      if (authIcon == null) {
        break missingId;
      }

      id = R.id.ay_title;
      AYTitleLayout ayTitle = rootView.findViewById(id);
      if (ayTitle == null) {
        break missingId;
      }

      id = R.id.bt_bind_login;
      Button btBindLogin = rootView.findViewById(id);
      if (btBindLogin == null) {
        break missingId;
      }

      id = R.id.connect_icon;
      ImageView connectIcon = rootView.findViewById(id);
      if (connectIcon == null) {
        break missingId;
      }

      id = R.id.et_password;
      AYAutoCompleteView etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_user;
      AYAutoCompleteView etUser = rootView.findViewById(id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.itv_delete;
      IconTextView itvDelete = rootView.findViewById(id);
      if (itvDelete == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = rootView.findViewById(id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.galveza_icon;
      ImageView galvezaIcon = rootView.findViewById(id);
      if (galvezaIcon == null) {
        break missingId;
      }

      id = R.id.rl_arrow;
      RelativeLayout rlArrow = rootView.findViewById(id);
      if (rlArrow == null) {
        break missingId;
      }

      id = R.id.rl_delete;
      RelativeLayout rlDelete = rootView.findViewById(id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_icon;
      RelativeLayout rlIcon = rootView.findViewById(id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.rl_password;
      RelativeLayout rlPassword = rootView.findViewById(id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.rl_user;
      RelativeLayout rlUser = rootView.findViewById(id);
      if (rlUser == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      // Reached only once all seventeen lookups are non-null; if the root is not a RelativeLayout
      // the cast throws a ClassCastException.
      return new QyLoginFragmentBindBinding((RelativeLayout) rootView, authIcon, ayTitle,
          btBindLogin, connectIcon, etPassword, etUser, itvDelete, ivArrowDown, galvezaIcon,
          rlArrow, rlDelete, rlHeader, rlIcon, rlPassword, rlUser, tvAgreement, tvNotice);
    }
    // Resolves the numeric id to its resource name, so the exception message identifies the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
