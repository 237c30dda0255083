/*
 * Binds the qy_login_activity_vertification layout: a LinearLayout root holding a
 * SeparatedEditText, a Button, a TextView and an IconTextView named back. inflate builds the tree
 * from the resource, and bind resolves all four children. It returns a binding only when none is
 * missing and throws with the absent ID otherwise.
 */
package com.galveza.component_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kenny.separatededittext.SeparatedEditText;
import com.galveza.component_login.R;
import com.galveza.fontlib.IconTextView;

public final class QyLoginActivityVertificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A SeparatedEditText from an external library, found by the activity_vertification_code_edit
   * ID; the layout must carry that ID, or bind throws.
   */
  @NonNull
  public final SeparatedEditText activityVertificationCodeEdit;

  @NonNull
  public final Button activityVertificationSendcode;

  @NonNull
  public final TextView activityVertificationTime;

  @NonNull
  public final IconTextView back;

  private QyLoginActivityVertificationBinding(@NonNull LinearLayout rootView,
      @NonNull SeparatedEditText activityVertificationCodeEdit,
      @NonNull Button activityVertificationSendcode, @NonNull TextView activityVertificationTime,
      @NonNull IconTextView back) {
    this.rootView = rootView;
    this.activityVertificationCodeEdit = activityVertificationCodeEdit;
    this.activityVertificationSendcode = activityVertificationSendcode;
    this.activityVertificationTime = activityVertificationTime;
    this.back = back;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyLoginActivityVertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyLoginActivityVertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching through the flag
    // below keeps that root as the value bound.
    View root = inflater.inflate(R.layout.qy_login_activity_vertification, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyLoginActivityVertificationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that, after a break, it names the view that was not found.
    // The three activity_vertification IDs are checked before back.
    missingId: {
      id = R.id.activity_vertification_code_edit;
      SeparatedEditText activityVertificationCodeEdit = rootView.findViewById(id);
      if (activityVertificationCodeEdit == null) {
        break missingId;
      }

      id = R.id.activity_vertification_sendcode;
      Button activityVertificationSendcode = rootView.findViewById(id);
      if (activityVertificationSendcode == null) {
        break missingId;
      }

      id = R.id.activity_vertification_time;
      TextView activityVertificationTime = rootView.findViewById(id);
      if (activityVertificationTime == null) {
        break missingId;
      }

      id = R.id.back;
      IconTextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // All four lookups have succeeded here; a root that is not a LinearLayout throws a
      // ClassCastException at this cast.
      return new QyLoginActivityVertificationBinding((LinearLayout) rootView,
          activityVertificationCodeEdit, activityVertificationSendcode, activityVertificationTime,
          back);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
