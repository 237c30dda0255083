/*
 * Binds the layout qy_iot_wulian_tab_home to a holder that exposes its FrameLayout root plus
 * tabHomeIcon, tabHomeTitle, tabNum and tabNumLayout. inflate builds the tree from the layout and
 * passes it to bind. bind finds the four children in declaration order and builds the holder only
 * when all four exist.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotWulianTabHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tabHomeIcon;

  @NonNull
  public final TextView tabHomeTitle;

  @NonNull
  public final TextView tabNum;

  @NonNull
  public final LinearLayout tabNumLayout;

  private QyIotWulianTabHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView tabHomeIcon,
      @NonNull TextView tabHomeTitle, @NonNull TextView tabNum,
      @NonNull LinearLayout tabNumLayout) {
    this.rootView = rootView;
    this.tabHomeIcon = tabHomeIcon;
    this.tabHomeTitle = tabHomeTitle;
    this.tabNum = tabNum;
    this.tabNumLayout = tabNumLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotWulianTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotWulianTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the returned view
    // equal to the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.qy_iot_wulian_tab_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotWulianTabHomeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // With tab_home_icon and tab_home_title present but tab_num absent, the break fires at the
    // third check and id names tab_num.
    missingId: {
      id = R.id.tab_home_icon;
      ImageView tabHomeIcon = rootView.findViewById(id);
      if (tabHomeIcon == null) {
        break missingId;
      }

      id = R.id.tab_home_title;
      TextView tabHomeTitle = rootView.findViewById(id);
      if (tabHomeTitle == null) {
        break missingId;
      }

      id = R.id.tab_num;
      TextView tabNum = rootView.findViewById(id);
      if (tabNum == null) {
        break missingId;
      }

      id = R.id.tab_num_layout;
      LinearLayout tabNumLayout = rootView.findViewById(id);
      if (tabNumLayout == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a FrameLayout.
      return new QyIotWulianTabHomeBinding((FrameLayout) rootView, tabHomeIcon, tabHomeTitle,
          tabNum, tabNumLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
