/*
 * Wraps an empty-state RelativeLayout and exposes it through getRoot. SubscribeAppBinding.inflate
 * builds it only after finding the empty image child inside it.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EmptyViewBinding implements ViewBinding {

  @NonNull public final RelativeLayout root;

  public EmptyViewBinding(@NonNull RelativeLayout root, @NonNull ImageView emptyImage) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
