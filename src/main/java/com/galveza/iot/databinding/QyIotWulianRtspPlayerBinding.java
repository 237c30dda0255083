/*
 * Binds the layout qy_iot_wulian_rtsp_player to a holder that exposes its LinearLayout root, a
 * nested LinearLayout, a RelativeLayout, a StandardGSYVideoPlayer and two TextViews. Both inflate
 * overloads route through bind. bind resolves the five children in the order content_linear,
 * re_status, video_player, wulian_camera_code, wulian_camera_name, and stops at the first one that
 * is absent. Callers therefore receive either a fully populated holder or an exception.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class QyIotWulianRtspPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLinear;

  @NonNull
  public final RelativeLayout reStatus;

  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  @NonNull
  public final TextView wulianCameraCode;

  @NonNull
  public final TextView wulianCameraName;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private QyIotWulianRtspPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLinear, @NonNull RelativeLayout reStatus,
      @NonNull StandardGSYVideoPlayer videoPlayer, @NonNull TextView wulianCameraCode,
      @NonNull TextView wulianCameraName) {
    this.rootView = rootView;
    this.contentLinear = contentLinear;
    this.reStatus = reStatus;
    this.videoPlayer = videoPlayer;
    this.wulianCameraCode = wulianCameraCode;
    this.wulianCameraName = wulianCameraName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotWulianRtspPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotWulianRtspPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_wulian_rtsp_player, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotWulianRtspPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If video_player is absent, id is left at that ID and the message names it, even if later
    // views would also be missing.
    missingId: {
      id = R.id.content_linear;
      LinearLayout contentLinear = rootView.findViewById(id);
      if (contentLinear == null) {
        break missingId;
      }

      id = R.id.re_status;
      RelativeLayout reStatus = rootView.findViewById(id);
      if (reStatus == null) {
        break missingId;
      }

      id = R.id.video_player;
      StandardGSYVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.wulian_camera_code;
      TextView wulianCameraCode = rootView.findViewById(id);
      if (wulianCameraCode == null) {
        break missingId;
      }

      id = R.id.wulian_camera_name;
      TextView wulianCameraName = rootView.findViewById(id);
      if (wulianCameraName == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws.
      return new QyIotWulianRtspPlayerBinding((LinearLayout) rootView, contentLinear, reStatus,
          videoPlayer, wulianCameraCode, wulianCameraName);
    }
    // The root view's resources turn the numeric ID into a readable package:id/entry string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
