/*
 * Holds direct references to nineteen child views of the phone registration step layout, so
 * callers can reach each widget without repeated lookups. Callers get an instance through inflate,
 * which builds the view tree and hands its root to bind, or by calling bind directly on a view
 * already inflated from this layout. bind finds each required view by id under the root and passes
 * them all to the private constructor, which only stores them. Every field is final, so once built
 * the instance keeps pointing at the views of the tree it was bound to.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.component_login.R;
import com.galveza.component_login.view.PhoneEditView;
import com.galveza.fontlib.IconTextView;

public final class QyLoginFragmentRegisterStepPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView codeDelete;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView codeWarning;

  @NonNull
  public final EditText companyEdit;

  @NonNull
  public final AppCompatTextView companyText;

  @NonNull
  public final TextView companyWarning;

  @NonNull
  public final TextView getCodeBtn;

  @NonNull
  public final LinearLayout hasInviteLayout;

  @NonNull
  public final EditText inviteCodeEdit;

  @NonNull
  public final TextView inviteCodeWarning;

  @NonNull
  public final IconTextView inviteDelete;

  @NonNull
  public final SwitchButton inviteSwitch;

  @NonNull
  public final AppCompatTextView jobText;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout noInviteLayout;

  @NonNull
  public final IconTextView phoneDelete;

  @NonNull
  public final PhoneEditView phoneEdit;

  @NonNull
  public final TextView phoneWarning;

  @NonNull
  public final TextView placeHolderView;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor itself checks nothing and just stores each reference.
   */
  private QyLoginFragmentRegisterStepPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView codeDelete, @NonNull EditText codeEdit, @NonNull TextView codeWarning,
      @NonNull EditText companyEdit, @NonNull AppCompatTextView companyText,
      @NonNull TextView companyWarning, @NonNull TextView getCodeBtn,
      @NonNull LinearLayout hasInviteLayout, @NonNull EditText inviteCodeEdit,
      @NonNull TextView inviteCodeWarning, @NonNull IconTextView inviteDelete,
      @NonNull SwitchButton inviteSwitch, @NonNull AppCompatTextView jobText, @NonNull Button nextBtn,
      @NonNull LinearLayout noInviteLayout, @NonNull IconTextView phoneDelete,
      @NonNull PhoneEditView phoneEdit, @NonNull TextView phoneWarning,
      @NonNull TextView placeHolderView) {
    this.rootView = rootView;
    this.codeDelete = codeDelete;
    this.codeEdit = codeEdit;
    this.codeWarning = codeWarning;
    this.companyEdit = companyEdit;
    this.companyText = companyText;
    this.companyWarning = companyWarning;
    this.getCodeBtn = getCodeBtn;
    this.hasInviteLayout = hasInviteLayout;
    this.inviteCodeEdit = inviteCodeEdit;
    this.inviteCodeWarning = inviteCodeWarning;
    this.inviteDelete = inviteDelete;
    this.inviteSwitch = inviteSwitch;
    this.jobText = jobText;
    this.nextBtn = nextBtn;
    this.noInviteLayout = noInviteLayout;
    this.phoneDelete = phoneDelete;
    this.phoneEdit = phoneEdit;
    this.phoneWarning = phoneWarning;
    this.placeHolderView = placeHolderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which after inflate is the inflated layout
    // root, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static QyLoginFragmentRegisterStepPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater creates no parent LayoutParams for the root and attaches
    // it nowhere; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginFragmentRegisterStepPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive LayoutParams for the root
    // from the parent, while root still refers to the inflated view, so bind sees the layout's own
    // top element rather than the parent.
    View root = inflater.inflate(R.layout.qy_login_fragment_register_step_phone, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, after root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static QyLoginFragmentRegisterStepPhoneBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // The labeled block gives failure a single exit. Each null lookup breaks out of it, which
    // skips the constructor call and leaves id holding the id that was not found. For example, if
    // code_delete and code_edit are present but code_warning is absent, the third break leaves id
    // equal to R.id.code_warning, and the error names that view.
    missingId: {
      id = R.id.code_delete;
      IconTextView codeDelete = rootView.findViewById(id);
      if (codeDelete == null) {
        break missingId;
      }

      id = R.id.code_edit;
      EditText codeEdit = rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.code_warning;
      TextView codeWarning = rootView.findViewById(id);
      if (codeWarning == null) {
        break missingId;
      }

      id = R.id.company_edit;
      EditText companyEdit = rootView.findViewById(id);
      if (companyEdit == null) {
        break missingId;
      }

      id = R.id.company_text;
      AppCompatTextView companyText = rootView.findViewById(id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.company_warning;
      TextView companyWarning = rootView.findViewById(id);
      if (companyWarning == null) {
        break missingId;
      }

      id = R.id.get_code_btn;
      TextView getCodeBtn = rootView.findViewById(id);
      if (getCodeBtn == null) {
        break missingId;
      }

      id = R.id.has_invite_layout;
      LinearLayout hasInviteLayout = rootView.findViewById(id);
      if (hasInviteLayout == null) {
        break missingId;
      }

      id = R.id.invite_code_edit;
      EditText inviteCodeEdit = rootView.findViewById(id);
      if (inviteCodeEdit == null) {
        break missingId;
      }

      id = R.id.invite_code_warning;
      TextView inviteCodeWarning = rootView.findViewById(id);
      if (inviteCodeWarning == null) {
        break missingId;
      }

      id = R.id.invite_delete;
      IconTextView inviteDelete = rootView.findViewById(id);
      if (inviteDelete == null) {
        break missingId;
      }

      id = R.id.invite_switch;
      SwitchButton inviteSwitch = rootView.findViewById(id);
      if (inviteSwitch == null) {
        break missingId;
      }

      id = R.id.job_text;
      AppCompatTextView jobText = rootView.findViewById(id);
      if (jobText == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.no_invite_layout;
      LinearLayout noInviteLayout = rootView.findViewById(id);
      if (noInviteLayout == null) {
        break missingId;
      }

      id = R.id.phone_delete;
      IconTextView phoneDelete = rootView.findViewById(id);
      if (phoneDelete == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      PhoneEditView phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_warning;
      TextView phoneWarning = rootView.findViewById(id);
      if (phoneWarning == null) {
        break missingId;
      }

      id = R.id.place_holder_view;
      TextView placeHolderView = rootView.findViewById(id);
      if (placeHolderView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded, so every argument meets the
      // constructor's non-null annotations.
      return new QyLoginFragmentRegisterStepPhoneBinding((LinearLayout) rootView, codeDelete,
          codeEdit, codeWarning, companyEdit, companyText, companyWarning, getCodeBtn,
          hasInviteLayout, inviteCodeEdit, inviteCodeWarning, inviteDelete, inviteSwitch, jobText,
          nextBtn, noInviteLayout, phoneDelete, phoneEdit, phoneWarning, placeHolderView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
