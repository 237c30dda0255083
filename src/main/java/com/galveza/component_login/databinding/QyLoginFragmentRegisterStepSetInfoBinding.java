/*
 * Caches ten child views of the set-info registration step layout together with its LinearLayout
 * root, so callers can use each one directly. inflate creates the view tree and passes its root to
 * bind. bind finds each view by id, stops at the first one that is absent and reports it, and
 * otherwise builds the instance through the private constructor. The fields are final and set
 * once, so the instance always refers to the tree it was bound to.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_login.R;
import com.galveza.fontlib.IconTextView;

public final class QyLoginFragmentRegisterStepSetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final AppCompatEditText nameEdit;

  @NonNull
  public final TextView nameWarning;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final IconTextView passwordDelete;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final ImageView passwordSelect;

  @NonNull
  public final TextView passwordWarning;

  @NonNull
  public final LinearLayout rlAgreement;

  @NonNull
  public final TextView tvAgreement;

  /**
   * Reachable only through bind, which passes only non-null views; nothing is validated here.
   */
  private QyLoginFragmentRegisterStepSetInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAgreement, @NonNull AppCompatEditText nameEdit,
      @NonNull TextView nameWarning, @NonNull Button nextBtn, @NonNull IconTextView passwordDelete,
      @NonNull EditText passwordEdit, @NonNull ImageView passwordSelect,
      @NonNull TextView passwordWarning, @NonNull LinearLayout rlAgreement,
      @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.checkboxAgreement = checkboxAgreement;
    this.nameEdit = nameEdit;
    this.nameWarning = nameWarning;
    this.nextBtn = nextBtn;
    this.passwordDelete = passwordDelete;
    this.passwordEdit = passwordEdit;
    this.passwordSelect = passwordSelect;
    this.passwordWarning = passwordWarning;
    this.rlAgreement = rlAgreement;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentRegisterStepSetInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived LayoutParams and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentRegisterStepSetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the inflated view itself; parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.qy_login_fragment_register_step_set_info, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginFragmentRegisterStepSetInfoBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // A null lookup breaks out of this block past the return, with id still set to the id just
    // tried. For example, if checkbox_agreement is found but name_edit is not, the second break
    // leaves id at R.id.name_edit, and the exception message names it.
    missingId: {
      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.name_edit;
      AppCompatEditText nameEdit = rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_warning;
      TextView nameWarning = rootView.findViewById(id);
      if (nameWarning == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.password_delete;
      IconTextView passwordDelete = rootView.findViewById(id);
      if (passwordDelete == null) {
        break missingId;
      }

      id = R.id.password_edit;
      EditText passwordEdit = rootView.findViewById(id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.password_select;
      ImageView passwordSelect = rootView.findViewById(id);
      if (passwordSelect == null) {
        break missingId;
      }

      id = R.id.password_warning;
      TextView passwordWarning = rootView.findViewById(id);
      if (passwordWarning == null) {
        break missingId;
      }

      id = R.id.rl_agreement;
      LinearLayout rlAgreement = rootView.findViewById(id);
      if (rlAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      // All ten lookups succeeded by this point, so every constructor argument is non-null.
      return new QyLoginFragmentRegisterStepSetInfoBinding((LinearLayout) rootView,
          checkboxAgreement, nameEdit, nameWarning, nextBtn, passwordDelete, passwordEdit,
          passwordSelect, passwordWarning, rlAgreement, tvAgreement);
    }
    // Converts the failing id to its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups after the first missing view are skipped, so at most one id is reported per call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
