/*
 * Inflates the scroll-container layout, adds it to the parent if asked, and checks that its
 * content LinearLayout is present. It then returns a holder for the ScrollView root and that
 * layout.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;

public final class ScrollContainerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout content;

  public ScrollContainerBinding(@NonNull ScrollView rootView, @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach set to false, a non-null parent is still used to build the root's layout
    // parameters. Attaching is then done explicitly by addView below.
    View root = inflater.inflate(CoreFlowResourceIds.layout_scroll_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // content is the layout inside the scroll view. If it is absent, a NullPointerException names
    // the resource for ViewIds.content.
    LinearLayout content = root.findViewById(ViewIds.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(ViewIds.content)));
    }
    return new ScrollContainerBinding((ScrollView) root, content);
  }
}
