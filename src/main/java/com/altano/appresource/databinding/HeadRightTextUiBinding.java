/*
 * Wraps the views of the head_right_text_ui layout in typed fields: a LinearLayout root, a
 * TextView and an IconTextView. Both inflate overloads end in bind, which looks up each child by
 * id in a fixed order and then either calls the private constructor or throws, so any instance has
 * all fields non-null.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;
import com.galveza.fontlib.IconTextView;

public final class HeadRightTextUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headRightDoing;

  @NonNull
  public final IconTextView headRightVoice;

  private HeadRightTextUiBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headRightDoing, @NonNull IconTextView headRightVoice) {
    this.rootView = rootView;
    this.headRightDoing = headRightDoing;
    this.headRightVoice = headRightVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadRightTextUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadRightTextUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // parent. Attaching is left to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.head_right_text_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadRightTextUiBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.head_right_doing;
      TextView headRightDoing = rootView.findViewById(id);
      if (headRightDoing == null) {
        break missingId;
      }

      id = R.id.head_right_voice;
      IconTextView headRightVoice = rootView.findViewById(id);
      if (headRightVoice == null) {
        break missingId;
      }

      return new HeadRightTextUiBinding((LinearLayout) rootView, headRightDoing, headRightVoice);
    }
    // For example, with head_right_doing found and head_right_voice absent, id is
    // R.id.head_right_voice and the message ends in id/head_right_voice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
