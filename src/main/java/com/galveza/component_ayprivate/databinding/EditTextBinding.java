/*
 * Wraps the edit_text layout. bind looks up four required children in a fixed order: label,
 * submitButton, sendCodeButton, then the view with id edit_text. It stops at the first one that is
 * absent and throws NullPointerException naming that resource. Both inflate forms only build the
 * tree and then delegate to bind, so the same checks run on every path.
 */
package com.galveza.component_ayprivate.databinding;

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

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;

/**
 * Binds the edit_text layout. The label view is required and passed in, but no field stores it;
 * only the submitButton, title label and edit text are exposed.
 */
public final class EditTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button submitButton;

  /**
   * Filled from id sendCodeButton and typed as TextView, so either a plain TextView or a Button in
   * the layout satisfies it.
   */
  @NonNull
  public final TextView sendCodeButton;

  /**
   * Filled from the view with id edit_text; there is no codeInput id.
   */
  @NonNull
  public final EditText codeInput;

  public EditTextBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull Button submitButton, @NonNull TextView sendCodeButton, @NonNull EditText codeInput) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.sendCodeButton = sendCodeButton;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes have no container to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view as the layout's root rather
    // than parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(AyPrivateLayouts.edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = ViewResourceIds.label;
      // If this lookup fails, bind throws at once and the other three lookups never run.
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = ViewResourceIds.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewResourceIds.sendCodeButton;
      TextView sendCodeButton = rootView.findViewById(id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = ViewResourceIds.edit_text;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      // The argument order must match the constructor, with label second and before submitButton.
      return new EditTextBinding((LinearLayout) rootView, label, submitButton, sendCodeButton, codeInput);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // readable resource name for the message, and throws Resources.NotFoundException if the id has
    // no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
