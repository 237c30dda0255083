/*
 * Holds typed references to a chat input screen's views: a root LinearLayout, an input box, a
 * swipe recycler list and an emoji input panel. All four are supplied by the caller, and getRoot
 * returns the root.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.emoji.InputEmojiView;
import com.galveza.messagecenter.view.InputBoxViewEx;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class ChatInputBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final InputBoxViewEx inputBox;

  @NonNull public final AYSwipeRecyclerView recyclerView;

  @NonNull public final InputEmojiView emojiInput;

  /**
   * Stores the references without any lookup or checks, so callers must pass the non-null views
   * the annotations require.
   */
  public ChatInputBinding(
      @NonNull LinearLayout root,
      @NonNull InputBoxViewEx inputBox,
      @NonNull AYSwipeRecyclerView recyclerView,
      @NonNull InputEmojiView emojiInput) {
    this.root = root;
    this.inputBox = inputBox;
    this.recyclerView = recyclerView;
    this.emojiInput = emojiInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
