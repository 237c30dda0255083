/*
 * View binding for a layout whose root is a single FrameLayout with no child lookups. inflate
 * builds the view tree, and bind wraps an existing one.
 */
package com.galveza.component.lego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.lego.R;

/**
 * ViewBinding for {@code R.layout.activity_lego_mobile}
 */
@SuppressWarnings({"ConstantConditions", "deprecation", "SpellCheckingInspection"})
public final class ActivityLegoMobileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityLegoMobileLayout;

  private ActivityLegoMobileBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityLegoMobileLayout) {
    this.rootView = rootView;
    this.activityLegoMobileLayout = activityLegoMobileLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegoMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegoMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. With attachToParent true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_lego_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegoMobileBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null is caught here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the layout, so getRoot and activityLegoMobileLayout return the same view.
    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    FrameLayout activityLegoMobileLayout = (FrameLayout) rootView;

    return new ActivityLegoMobileBinding((FrameLayout) rootView, activityLegoMobileLayout);
  }
}
