/*
 * Holds a linear layout with a left panel plus two nested bindings: a ButtonBarBinding as
 * headerBinding and a DualLayoutBinding as footerBinding. The views of the header and footer are
 * reached through those two objects, not through fields of this class.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ButtonBarBinding headerBinding;

  @NonNull
  public final DualLayoutBinding footerBinding;

  public TwoPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftPanel,
      @NonNull ButtonBarBinding headerBinding, @NonNull DualLayoutBinding footerBinding) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
