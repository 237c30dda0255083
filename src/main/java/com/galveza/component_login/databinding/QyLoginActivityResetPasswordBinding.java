/*
 * Binds the qy_login_activity_reset_password layout, a LinearLayout root with seventeen required
 * children: text inputs, the IconTextView controls beside them, their LinearLayout containers, a
 * Button and two TextViews. inflate builds the tree and passes its root to bind. bind looks up
 * every child by ID in a fixed order and either returns a fully populated binding or throws,
 * naming the first absent ID. Callers set getRoot as content and reach the children through the
 * public fields.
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
import androidx.viewbinding.ViewBinding;

import com.galveza.component_login.R;
import com.galveza.fontlib.IconTextView;

public final class QyLoginActivityResetPasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView back;

  @NonNull
  public final EditText code;

  @NonNull
  public final IconTextView codeDelete;

  @NonNull
  public final Button completeBtn;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final EditText input;

  @NonNull
  public final IconTextView inputClear;

  /**
   * The four LinearLayout fields are the containers found by layout_code, layout_input, layout_psw
   * and layout_psw2. Like the other fields, they are looked up, not created, so they refer to
   * views inside rootView.
   */
  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final LinearLayout layoutPsw;

  @NonNull
  public final LinearLayout layoutPsw2;

  @NonNull
  public final EditText pswFirst;

  @NonNull
  public final IconTextView pswFirstClear;

  @NonNull
  public final IconTextView pswOpen;

  @NonNull
  public final EditText pswSecond;

  @NonNull
  public final IconTextView pswSecondClear;

  @NonNull
  public final TextView tips;

  /**
   * Private: the only caller is bind, which passes the root first and then the seventeen children
   * in the same order as its lookups.
   */
  private QyLoginActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView back, @NonNull EditText code, @NonNull IconTextView codeDelete,
      @NonNull Button completeBtn, @NonNull TextView getCode, @NonNull EditText input,
      @NonNull IconTextView inputClear, @NonNull LinearLayout layoutCode,
      @NonNull LinearLayout layoutInput, @NonNull LinearLayout layoutPsw,
      @NonNull LinearLayout layoutPsw2, @NonNull EditText pswFirst,
      @NonNull IconTextView pswFirstClear, @NonNull IconTextView pswOpen,
      @NonNull EditText pswSecond, @NonNull IconTextView pswSecondClear, @NonNull TextView tips) {
    this.rootView = rootView;
    this.back = back;
    this.code = code;
    this.codeDelete = codeDelete;
    this.completeBtn = completeBtn;
    this.getCode = getCode;
    this.input = input;
    this.inputClear = inputClear;
    this.layoutCode = layoutCode;
    this.layoutInput = layoutInput;
    this.layoutPsw = layoutPsw;
    this.layoutPsw2 = layoutPsw2;
    this.pswFirst = pswFirst;
    this.pswFirstClear = pswFirstClear;
    this.pswOpen = pswOpen;
    this.pswSecond = pswSecond;
    this.pswSecondClear = pswSecondClear;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attachment happens separately
    // below, so the inflater returns the layout's root.
    View root = inflater.inflate(R.layout.qy_login_activity_reset_password, parent, false);
    // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginActivityResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each findViewById, so breaking out leaves it set to the failing ID.
    // The IDs are checked in the order listed: if both code_delete and tips were missing, the
    // message would name code_delete.
    missingId: {
      id = R.id.back;
      IconTextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_delete;
      IconTextView codeDelete = rootView.findViewById(id);
      if (codeDelete == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      Button completeBtn = rootView.findViewById(id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = rootView.findViewById(id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_clear;
      IconTextView inputClear = rootView.findViewById(id);
      if (inputClear == null) {
        break missingId;
      }

      id = R.id.layout_code;
      LinearLayout layoutCode = rootView.findViewById(id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_input;
      LinearLayout layoutInput = rootView.findViewById(id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_psw;
      LinearLayout layoutPsw = rootView.findViewById(id);
      if (layoutPsw == null) {
        break missingId;
      }

      id = R.id.layout_psw2;
      LinearLayout layoutPsw2 = rootView.findViewById(id);
      if (layoutPsw2 == null) {
        break missingId;
      }

      id = R.id.psw_first;
      EditText pswFirst = rootView.findViewById(id);
      if (pswFirst == null) {
        break missingId;
      }

      id = R.id.psw_first_clear;
      IconTextView pswFirstClear = rootView.findViewById(id);
      if (pswFirstClear == null) {
        break missingId;
      }

      id = R.id.psw_open;
      IconTextView pswOpen = rootView.findViewById(id);
      if (pswOpen == null) {
        break missingId;
      }

      id = R.id.psw_second;
      EditText pswSecond = rootView.findViewById(id);
      if (pswSecond == null) {
        break missingId;
      }

      id = R.id.psw_second_clear;
      IconTextView pswSecondClear = rootView.findViewById(id);
      if (pswSecondClear == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null; the cast requires the root
      // itself to be a LinearLayout.
      return new QyLoginActivityResetPasswordBinding((LinearLayout) rootView, back, code, codeDelete,
          completeBtn, getCode, input, inputClear, layoutCode, layoutInput, layoutPsw, layoutPsw2,
          pswFirst, pswFirstClear, pswOpen, pswSecond, pswSecondClear, tips);
    }
    // Converts the numeric id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
