/*
 * Binds a layout with a LinearLayout root to typed fields for its list and title views. inflate
 * creates the tree and passes its root to bind, which finds both children by id. If either child
 * is absent, bind throws a NullPointerException that names the missing id.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.AYTitleLayout;
import com.galveza.iot.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class QyIotFragmentMoitorLocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AYSwipeRecyclerView rvMonitorLoc;

  @NonNull
  public final AYTitleLayout videoTitle;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private QyIotFragmentMoitorLocBinding(@NonNull LinearLayout rootView,
      @NonNull AYSwipeRecyclerView rvMonitorLoc, @NonNull AYTitleLayout videoTitle) {
    this.rootView = rootView;
    this.rvMonitorLoc = rvMonitorLoc;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotFragmentMoitorLocBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML layout_ attributes of the root are not turned into layout params
    // until the view joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotFragmentMoitorLocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for bind. A non-null parent still provides
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.qy_iot_fragment_moitor_loc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotFragmentMoitorLocBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // A null result for either id leaves the block early with that id kept. When both views are
    // missing, the list id is reported because it is checked first.
    missingId: {
      id = R.id.rv_monitor_loc;
      AYSwipeRecyclerView rvMonitorLoc = rootView.findViewById(id);
      if (rvMonitorLoc == null) {
        break missingId;
      }

      id = R.id.video_title;
      AYTitleLayout videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root class throws ClassCastException here.
      return new QyIotFragmentMoitorLocBinding((LinearLayout) rootView, rvMonitorLoc, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
