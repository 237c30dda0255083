/*
 * Binds the qy_iot_activity_home layout, holding its LinearLayout root and its one required
 * ViewPager. Both inflate overloads end in bind, so a layout without the pager fails when the
 * binding is created, not later.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galveza.iot.R;

public final class QyIotActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager activityHomeViewPager;

  private QyIotActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager activityHomeViewPager) {
    this.rootView = rootView;
    this.activityHomeViewPager = activityHomeViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the layout root is returned instead of parent; attaching is
    // then a manual addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qy_iot_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the error path, where id
    // still holds the ID that was not found.
    missingId: {
      id = R.id.activity_home_viewPager;
      ViewPager activityHomeViewPager = rootView.findViewById(id);
      if (activityHomeViewPager == null) {
        break missingId;
      }

      return new QyIotActivityHomeBinding((LinearLayout) rootView, activityHomeViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
