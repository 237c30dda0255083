/*
 * Inflates a layout with a ViewPager below a LinearLayout root. It returns a binding once the
 * pager lookup succeeds, and otherwise throws with the resource name of the pager's id.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  public ViewPagerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(CoreFlowResourceIds.viewPagerLayout, null, false);

    int id;
    // The labelled block has the same shape as the factories with several children. With a single
    // child, it simply sends a null lookup to the shared error code after it.
    missingId: {
      id = ViewIds.viewPager;
      ViewPager viewPager = root.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewPagerBinding((LinearLayout) root, viewPager);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
