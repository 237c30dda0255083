/*
 * Binds a header layout with a title row and left, center and right sections, where the left and
 * right sides each pair an icon with a label. inflate builds the view tree from info_dual_header
 * and fetches each child by its R.id before calling the constructor, which stores them as final
 * fields. getRoot returns the outer LinearLayout.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

/**
 * View binding for DualHeader.
 */
public final class DualHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final IconTextView headerIcon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final IconTextView leftIcon;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final IconTextView rightIcon;

  @NonNull
  public final TextView rightText;

  /**
   * Arguments are positional, and the three IconTextView and four TextView parameters can be
   * swapped without a compile error, so the order must follow the layout's sections.
   */
  public DualHeaderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout headerHolder,
      @NonNull LinearLayout headerLayout, @NonNull IconTextView headerIcon,
      @NonNull TextView headerTitle, @NonNull LinearLayout leftLayout,
      @NonNull IconTextView leftIcon, @NonNull TextView leftText,
      @NonNull LinearLayout centerLayout, @NonNull LinearLayout rightLayout,
      @NonNull IconTextView rightIcon, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.leftLayout = leftLayout;
    this.leftIcon = leftIcon;
    this.leftText = leftText;
    this.centerLayout = centerLayout;
    this.rightLayout = rightLayout;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


  /**
   * Inflates with no parent and attachToRoot false, so the root comes back detached and its XML
   * layout params are not applied until a caller adds it to a parent.
   */
  @NonNull
  public static DualHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(com.altano.coreflow.R.layout.info_dual_header, null, false);
    // Each findViewById result goes to the constructor in parameter order, and generic inference
    // takes the view type from that parameter, so a child of another class fails with a
    // ClassCastException. The root cast requires the top element of info_dual_header to be a
    // LinearLayout.
    return new DualHeaderBinding((LinearLayout) root, root.findViewById(com.altano.coreflow.R.id.container),
        root.findViewById(com.altano.coreflow.R.id.headerLayout), root.findViewById(com.altano.coreflow.R.id.headerIcon),
        root.findViewById(com.altano.coreflow.R.id.headerTitle), root.findViewById(com.altano.coreflow.R.id.leftLayout),
        root.findViewById(com.altano.coreflow.R.id.leftIcon), root.findViewById(com.altano.coreflow.R.id.leftText),
        root.findViewById(com.altano.coreflow.R.id.centerLayout), root.findViewById(com.altano.coreflow.R.id.rightLayout),
        root.findViewById(com.altano.coreflow.R.id.rightIcon), root.findViewById(com.altano.coreflow.R.id.rightText));
  }
}
