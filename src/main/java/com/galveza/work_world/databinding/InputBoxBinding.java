/*
 * Binds a RelativeLayout root to its InputBoxView, InputEmojiView and ListView so callers use them
 * as fields. getRoot returns that RelativeLayout.
 */
package com.galveza.work_world.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.emoji.InputEmojiView;
import com.galveza.work_world.view.InputBoxView;

public final class InputBoxBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final InputBoxView inputBox;

  @NonNull
  public final InputEmojiView emojiView;

  @NonNull
  public final ListView listView;

  /**
   * Stores rootView, inputBox, emojiView and listView as passed, with no null checks and no
   * further state.
   */
  public InputBoxBinding(@NonNull RelativeLayout rootView, @NonNull InputBoxView inputBox,
      @NonNull InputEmojiView emojiView, @NonNull LinearLayout emojiLayout,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.inputBox = inputBox;
    this.emojiView = emojiView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
