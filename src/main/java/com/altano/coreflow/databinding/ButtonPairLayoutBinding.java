/*
 * Gives callers one object from which to reach an inflated form view and its controls. Because
 * inflate passes no parent, the caller must add getRoot to a view hierarchy itself.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root row and its header layout plus the two buttons; inflate builds it from
 * info_slave_modify (the header layout holds the form's fields).
 */
public final class ButtonPairLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  public ButtonPairLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull Button positiveButton,
      @NonNull Button negativeButton) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  public static ButtonPairLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view comes back detached, and its root layout parameters
    // from XML are not resolved against any container.
    View root = inflater.inflate(com.altano.coreflow.R.layout.info_slave_modify, null, false);
    // Each child goes straight from findViewById into the constructor with no presence check, so
    // every field holds whatever its lookup returned. The root is cast to LinearLayout.
    return new ButtonPairLayoutBinding((LinearLayout) root,
        root.findViewById(com.altano.coreflow.R.id.header_layout_id),
        root.findViewById(com.altano.coreflow.R.id.positive_button),
        root.findViewById(com.altano.coreflow.R.id.negative_button));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
