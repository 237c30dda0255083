/*
 * Keeps references to a linear-layout bar with a left panel and two buttons, exactly as they are
 * passed in. getRoot returns the bar. No lookup happens here, so any check that the views exist
 * belongs to whoever builds the holder.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DualActionBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  public DualActionBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftPanel,
      @NonNull Button leftButton, @NonNull Button rightButton) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
