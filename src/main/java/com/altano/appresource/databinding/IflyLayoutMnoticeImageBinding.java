/*
 * Binds the ifly_layout_mnotice_image layout, a RelativeLayout root with one required ImageView.
 * inflate creates the view tree and hands it to bind, which checks the single id and either
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;

public final class IflyLayoutMnoticeImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iflyMnoticeImageContainer;

  private IflyLayoutMnoticeImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iflyMnoticeImageContainer) {
    this.rootView = rootView;
    this.iflyMnoticeImageContainer = iflyMnoticeImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IflyLayoutMnoticeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to resolve the root's layout_ attributes against,
    // so they are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IflyLayoutMnoticeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ifly_layout_mnotice_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IflyLayoutMnoticeImageBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.ifly_mnotice_image_container;
      ImageView iflyMnoticeImageContainer = rootView.findViewById(id);
      if (iflyMnoticeImageContainer == null) {
        break missingId;
      }

      // The view passed to bind must itself be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new IflyLayoutMnoticeImageBinding((RelativeLayout) rootView, iflyMnoticeImageContainer);
    }
    // Reached only by the break. getResourceName turns the int id into its package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
