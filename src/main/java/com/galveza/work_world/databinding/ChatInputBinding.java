/*
 * Holds direct references to the views of one inflated input layout, among them an
 * AYWordTalkEditText, an InputEmojiView, a MyGridView and several IconTextView buttons, so callers
 * reach them as fields instead of looking them up by id. The constructor only stores what it is
 * handed, and getRoot returns the outer LinearLayout so the tree can be attached. No views are
 * inflated, no listeners are set and no state changes here. All behaviour sits in the code that
 * creates and uses the binding.
 */
package com.galveza.work_world.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.emoji.InputEmojiView;
import com.galveza.fontlib.IconTextView;
import com.galveza.work_world.view.AYWordTalkEditText;
import com.galveza.work_world.view.MyGridView;

public final class ChatInputBinding implements ViewBinding {
  /**
   * Each field is final and is assigned once in the constructor, so a binding stays tied to the
   * single view tree it was built from.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final IconTextView emojiToggle;

  @NonNull
  public final IconTextView addButton;

  @NonNull
  public final InputEmojiView emojiView;

  @NonNull
  public final IconTextView photoButton;

  @NonNull
  public final IconTextView voiceButton;

  @NonNull
  public final MyGridView gridView;

  @NonNull
  public final AYWordTalkEditText editText;

  @NonNull
  public final ImageView picIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView closeIcon;

  public ChatInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout editorLayout,
      @NonNull IconTextView emojiToggle, @NonNull IconTextView addButton,
      @NonNull InputEmojiView emojiView, @NonNull IconTextView photoButton,
      @NonNull IconTextView voiceButton, @NonNull MyGridView gridView,
      @NonNull AYWordTalkEditText editText, @NonNull ImageView picIcon,
      @NonNull TextView titleText, @NonNull LinearLayout contentLayout, @NonNull TextView hintText,
      @NonNull FrameLayout frame, @NonNull TextView countText, @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.emojiToggle = emojiToggle;
    this.addButton = addButton;
    this.emojiView = emojiView;
    this.photoButton = photoButton;
    this.voiceButton = voiceButton;
    this.gridView = gridView;
    this.editText = editText;
    this.picIcon = picIcon;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.hintText = hintText;
    this.frame = frame;
    this.countText = countText;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The same LinearLayout given to the constructor is returned on every call.
    return rootView;
  }
}
