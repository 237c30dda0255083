/*
 * View binding for the face detector layout, holding the root LinearLayout, the close icon view
 * and the camera preview view after inflating or binding.
 */
package com.galveza.component.tnn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.tnn.R;
import com.galveza.fontlib.IconTextView;

@SuppressWarnings("ALL")
public final class QyTnnActivityFaceDetectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView backTv;

  @NonNull
  public final PreviewView circleCameraPreview;

  private QyTnnActivityFaceDetectorBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView backTv, @NonNull PreviewView circleCameraPreview) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.circleCameraPreview = circleCameraPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyTnnActivityFaceDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyTnnActivityFaceDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so layout parameters still come from the parent; attaching is
    // then done by addView only when requested.
    View root = inflater.inflate(R.layout.qy_tnn_activity_face_detector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyTnnActivityFaceDetectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's optimization passes.
    int id;
    // Each lookup stores its id before searching, so breaking out of the labelled block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.back_tv;
      IconTextView backTv = rootView.findViewById(id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.circle_camera_preview;
      PreviewView circleCameraPreview = rootView.findViewById(id);
      if (circleCameraPreview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another view type fails here
      // with ClassCastException.
      return new QyTnnActivityFaceDetectorBinding((LinearLayout) rootView, backTv,
          circleCameraPreview);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
