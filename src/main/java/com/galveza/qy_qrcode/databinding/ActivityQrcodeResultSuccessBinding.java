/*
 * View binding for the login-confirmation layout that QrcodeResultSuccessActivity inflates: a
 * LinearLayout root with cancel and submit text views and the mobileOnlineLogin text. The activity
 * sets the message on mobileOnlineLogin and listens for clicks on the two buttons, matching them
 * by the ids looked up in bind. If any of the three ids is absent from the layout, bind throws a
 * NullPointerException naming it, which would surface in the activity's onCreate.
 */
package com.galveza.qy_qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.qy_qrcode.R;

public final class ActivityQrcodeResultSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityQrcodeResultCancel;

  @NonNull
  public final TextView activityQrcodeResultSubmit;

  /**
   * Text view whose content the activity sets at runtime from a formatted string containing the
   * app name.
   */
  @NonNull
  public final TextView mobileOnlineLogin;

  private ActivityQrcodeResultSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityQrcodeResultCancel, @NonNull TextView activityQrcodeResultSubmit,
      @NonNull TextView mobileOnlineLogin) {
    this.rootView = rootView;
    this.activityQrcodeResultCancel = activityQrcodeResultCancel;
    this.activityQrcodeResultSubmit = activityQrcodeResultSubmit;
    this.mobileOnlineLogin = mobileOnlineLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeResultSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeResultSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; a null parent with
    // true throws.
    View root = inflater.inflate(R.layout.activity_qrcode_result_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeResultSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go cancel, submit, then mobile_online_login, and the first null one decides which id
    // the exception names.
    missingId: {
      id = R.id.activity_qrcode_result_cancel;
      TextView activityQrcodeResultCancel = rootView.findViewById(id);
      if (activityQrcodeResultCancel == null) {
        break missingId;
      }

      id = R.id.activity_qrcode_result_submit;
      TextView activityQrcodeResultSubmit = rootView.findViewById(id);
      if (activityQrcodeResultSubmit == null) {
        break missingId;
      }

      id = R.id.mobile_online_login;
      TextView mobileOnlineLogin = rootView.findViewById(id);
      if (mobileOnlineLogin == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityQrcodeResultSuccessBinding((LinearLayout) rootView,
          activityQrcodeResultCancel, activityQrcodeResultSubmit, mobileOnlineLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
