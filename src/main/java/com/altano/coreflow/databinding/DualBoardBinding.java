/*
 * Holds a BoardView root and a second BoardView reference. Both fields have the same type, so only
 * the constructor's argument order decides which view each field holds.
 */
package com.altano.coreflow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.woxthebox.draglistview.BoardView;

public final class DualBoardBinding implements ViewBinding {
  @NonNull
  public final BoardView rootView;

  @NonNull
  public final BoardView firstBoard;

  public DualBoardBinding(@NonNull BoardView rootView, @NonNull BoardView firstBoard) {
    this.rootView = rootView;
    this.firstBoard = firstBoard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
