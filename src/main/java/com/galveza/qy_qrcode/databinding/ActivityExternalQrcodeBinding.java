/*
 * View binding for the external QR code layout, whose LinearLayout root holds three text views: a
 * bottom tip, a result and a tip. inflate creates the tree and bind fetches the three views by id
 * in that order, so a layout missing several of them reports the first missing one in that order.
 * Nothing is cached between calls; each inflate or bind returns a new holder.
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

public final class ActivityExternalQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView externalQrcodeScanBottomTipTv;

  @NonNull
  public final TextView externalQrcodeScanResultTv;

  @NonNull
  public final TextView externalQrcodeScanTipTv;

  private ActivityExternalQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView externalQrcodeScanBottomTipTv,
      @NonNull TextView externalQrcodeScanResultTv, @NonNull TextView externalQrcodeScanTipTv) {
    this.rootView = rootView;
    this.externalQrcodeScanBottomTipTv = externalQrcodeScanBottomTipTv;
    this.externalQrcodeScanResultTv = externalQrcodeScanResultTv;
    this.externalQrcodeScanTipTv = externalQrcodeScanTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExternalQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExternalQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters at inflation; the root is added
    // to it only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_external_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExternalQrcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On the first null lookup, control jumps past the return and builds the error from the id
    // being searched; for example, a layout without the result view throws with the resource name
    // of external_qrcode_scan_result_tv.
    missingId: {
      id = R.id.external_qrcode_scan_bottom_tip_tv;
      TextView externalQrcodeScanBottomTipTv = rootView.findViewById(id);
      if (externalQrcodeScanBottomTipTv == null) {
        break missingId;
      }

      id = R.id.external_qrcode_scan_result_tv;
      TextView externalQrcodeScanResultTv = rootView.findViewById(id);
      if (externalQrcodeScanResultTv == null) {
        break missingId;
      }

      id = R.id.external_qrcode_scan_tip_tv;
      TextView externalQrcodeScanTipTv = rootView.findViewById(id);
      if (externalQrcodeScanTipTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw.
      return new ActivityExternalQrcodeBinding((LinearLayout) rootView,
          externalQrcodeScanBottomTipTv, externalQrcodeScanResultTv, externalQrcodeScanTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
