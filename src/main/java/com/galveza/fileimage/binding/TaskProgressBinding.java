/*
 * Gathers the views of a progress row under a LinearLayout root: start, pause and cancel icon
 * buttons, a ProgressBar, a status label, and their FrameLayout and RelativeLayout holders. All
 * fields are final and set once.
 */
package com.galveza.fileimage.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class TaskProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final IconTextView startButton;

  @NonNull
  public final IconTextView pauseButton;

  @NonNull
  public final IconTextView cancelButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView statusText;

  public TaskProgressBinding(@NonNull LinearLayout root, @NonNull FrameLayout frame,
      @NonNull IconTextView startButton, @NonNull IconTextView pauseButton,
      @NonNull IconTextView cancelButton, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout container, @NonNull TextView statusText) {
    // Nothing is looked up or checked here, so the caller must pass views from one tree in this
    // exact order; the three IconTextView parameters share a type, so swapped arguments would
    // still compile.
    this.root = root;
    this.frame = frame;
    this.startButton = startButton;
    this.pauseButton = pauseButton;
    this.cancelButton = cancelButton;
    this.progressBar = progressBar;
    this.container = container;
    this.statusText = statusText;
  }

  /**
   * Returns the LinearLayout root, the view that contains the whole row.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
