/*
 * View binding for the failed-scan result layout: a LinearLayout root with a cancel and a retry
 * text view. inflate builds the tree and bind resolves both views by id, throwing a
 * NullPointerException that names the first missing one.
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

public final class ActivityQrcodeResultFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its id, activity_qrcode_result_cancel, with the cancel button of the success layout, so
   * a click handler matching that id works for either screen.
   */
  @NonNull
  public final TextView activityQrcodeResultCancel;

  @NonNull
  public final TextView activityQrcodeResultRetry;

  private ActivityQrcodeResultFailedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityQrcodeResultCancel, @NonNull TextView activityQrcodeResultRetry) {
    this.rootView = rootView;
    this.activityQrcodeResultCancel = activityQrcodeResultCancel;
    this.activityQrcodeResultRetry = activityQrcodeResultRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeResultFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeResultFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only lends layout parameters; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_qrcode_result_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeResultFailedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Cancel is checked before retry; a layout lacking both reports cancel.
    missingId: {
      id = R.id.activity_qrcode_result_cancel;
      TextView activityQrcodeResultCancel = rootView.findViewById(id);
      if (activityQrcodeResultCancel == null) {
        break missingId;
      }

      id = R.id.activity_qrcode_result_retry;
      TextView activityQrcodeResultRetry = rootView.findViewById(id);
      if (activityQrcodeResultRetry == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type makes this cast throw.
      return new ActivityQrcodeResultFailedBinding((LinearLayout) rootView,
          activityQrcodeResultCancel, activityQrcodeResultRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
