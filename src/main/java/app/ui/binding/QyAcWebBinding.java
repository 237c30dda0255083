/*
 * Binds the qy_ac_web layout, whose FrameLayout root holds the FrameLayout exposed as
 * activityWebviewLayout. bind requires two child IDs, that layout and
 * activity_webview_video_layout, and throws naming whichever is missing first; the second ID is
 * read from another package's R class, not the imported one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.wulian.R;

public final class QyAcWebBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityWebviewLayout;

  public QyAcWebBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityWebviewLayout,
      @NonNull FrameLayout activityWebviewVideoLayout) {
    this.rootView = rootView;
    this.activityWebviewLayout = activityWebviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyAcWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyAcWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.qy_ac_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyAcWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.activity_webview_layout;
      FrameLayout activityWebviewLayout = rootView.findViewById(id);
      if (activityWebviewLayout == null) {
        break missingId;
      }

      // This ID constant comes from a different package's R class, so the lookup works only if the
      // layout's view carries that same ID value.
      id = com.galveza.fileimage.R.id.activity_webview_video_layout;
      FrameLayout activityWebviewVideoLayout = rootView.findViewById(id);
      if (activityWebviewVideoLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException here.
      return new QyAcWebBinding((FrameLayout) rootView, activityWebviewLayout,
          activityWebviewVideoLayout);
    }
    // id is the first ID that returned null; for example activity_webview_video_layout when only
    // the video layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
