/*
 * Gives field access to the views of another input layout: an AYWordTalkEditText, a MyGridView, an
 * InputEmojiView, two IconTextView buttons, text labels and images. The constructor copies the
 * given views into final fields, and getRoot returns the outer LinearLayout that holds them. The
 * class keeps no other state and does no work of its own.
 */
package com.galveza.work_world.databinding;

import android.view.View;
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

public final class ExtendedInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final AYWordTalkEditText editText;

  @NonNull
  public final MyGridView gridView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final IconTextView emojiButton;

  @NonNull
  public final IconTextView atButton;

  @NonNull
  public final InputEmojiView emojiView;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView closeImage;

  public ExtendedInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull AYWordTalkEditText editText, @NonNull MyGridView gridView,
      @NonNull LinearLayout footerLayout, @NonNull ImageView imageView,
      @NonNull RelativeLayout imageLayout, @NonNull TextView labelView,
      @NonNull IconTextView emojiButton, @NonNull IconTextView atButton,
      @NonNull InputEmojiView emojiView, @NonNull LinearLayout bottomLayout,
      @NonNull TextView sendText, @NonNull RelativeLayout panelLayout, @NonNull TextView statusText,
      @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.editText = editText;
    this.gridView = gridView;
    this.imageView = imageView;
    this.labelView = labelView;
    this.emojiButton = emojiButton;
    this.atButton = atButton;
    this.emojiView = emojiView;
    this.sendText = sendText;
    this.panelLayout = panelLayout;
    this.statusText = statusText;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The same rootView instance given to the constructor is returned on every call.
    return rootView;
  }
}
