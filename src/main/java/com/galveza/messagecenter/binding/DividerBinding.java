/*
 * Wraps a divider row's root view for ViewBinding.getRoot. SubscribeSettingsAdapter passes the
 * same view for both constructor arguments.
 */
package com.galveza.messagecenter.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DividerBinding implements ViewBinding {

  @NonNull public final View root;

  public DividerBinding(@NonNull View root, @NonNull View root2) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
